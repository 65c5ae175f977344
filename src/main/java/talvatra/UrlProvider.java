/*
 * Supplies an SvnUrl on request; SimpleUrlProvider returns a fixed one.
 */
package talvatra;

public interface UrlProvider {
    SvnUrl getUrl();
}

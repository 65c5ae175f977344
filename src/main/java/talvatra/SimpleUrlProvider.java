/*
 * Returns the single SvnUrl fixed at construction, for callers that take a UrlProvider.
 */
package talvatra;

public class SimpleUrlProvider implements UrlProvider {
    private final SvnUrl url;

    public SimpleUrlProvider(SvnUrl url) {
        this.url = url;
    }

    @Override
    public SvnUrl getUrl() {
        return url;
    }
}

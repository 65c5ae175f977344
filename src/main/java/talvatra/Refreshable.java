/*
 * Something that can be refreshed and reports whether it is enabled.
 */
package talvatra;

public interface Refreshable {
    boolean isEnabled();

    void refresh();
}

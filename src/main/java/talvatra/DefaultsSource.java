package talvatra;

/** A source of the defaults new projects start from. */
public interface DefaultsSource {
    /** The tag browser's settings among the defaults. */
    TagBrowserModel getTagBrowserSettings();
}

package talvatra;

/** Lets the user set up the URLs a view watches, and tells whether none is set up yet. */
public interface UrlConfigurator {
    /** Whether no URL has been set up yet. */
    boolean isUnconfigured();

    /** Opens the place where the user sets up the URLs. */
    void configure();
}

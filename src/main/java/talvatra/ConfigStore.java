package talvatra;

/** What the licence in force opens to the commands of a context: whether the features of the full version are available, and whether the licensed commands are enabled. Commands are only built when it permits them. */
public interface ConfigStore extends ResultFilter {
    /**
     * The features of the full version; separate from isEnabled, which covers the licensed
     * commands.
     */
    boolean isAvailable();

    boolean isEnabled();
}

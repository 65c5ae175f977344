package talvatra;

/** How severe a logged problem is. */
public enum LogLevel {
    /**
     * Declaration order sets the ordinals, so WARNING sorts below ERROR.
     */
    WARNING,
    ERROR
}

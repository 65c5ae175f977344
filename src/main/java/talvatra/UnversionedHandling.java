package talvatra;

/** What a command does with an unversioned file it meets: add it as it is, add it as binary, or fail. */
public enum UnversionedHandling {
    /** Adds the file with the properties its auto-props give it. */
    ADD_AS_IS,
    /** Adds the file marked as binary, so that it is never merged or compared as text. */
    ADD_AS_BINARY,
    /** Stops with an error that names the file. */
    REPORT_ERROR
}

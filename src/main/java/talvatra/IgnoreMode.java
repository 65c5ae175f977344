package talvatra;

/** What differences a content compare passes over: none, changes in the amount of whitespace, or all whitespace. */
public enum IgnoreMode {
    /**
     * With NONE, whitespace is compared like any other text.
     */
    NONE,
    WHITESPACE_CHANGES,
    ALL_WHITESPACE
}

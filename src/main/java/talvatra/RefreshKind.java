package talvatra;

/** What a refresh of a transactions window is for: everything, the log entries, or the layout of its columns and groups. */
public enum RefreshKind {
    /**
     * Everything: both the log entries and the layout.
     */
    ALL,
    LOG,
    LAYOUT
}

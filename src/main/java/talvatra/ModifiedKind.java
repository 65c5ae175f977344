package talvatra;

/** Whether a directory holds changed children: none, modified ones, or conflicted ones. */
public enum ModifiedKind {
    /**
     * Declaration order runs from no changed children to conflicted ones.
     */
    NONE,
    MODIFIED,
    CONFLICTED
}

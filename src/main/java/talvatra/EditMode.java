package talvatra;

/** How a side of the compare panel may be edited. */
public enum EditMode {
    /** Read-only. */
    NONE,
    /** Freely editable, character by character. */
    CHARACTERS
}

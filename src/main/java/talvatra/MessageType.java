package talvatra;

/** The style in which a piece of output or cell text is shown. */
public enum MessageType implements TextStyle {
    /**
     * The plain style; the other constants mark a kind or state of text.
     */
    DEFAULT,
    SECONDARY,
    DETAIL,
    EMPHASIS,
    HIGHLIGHT,
    DISABLED,
    INFO,
    WARNING,
    ADDED,
    MODIFIED,
    DELETED,
    MISSING,
    HINT
}

package talvatra;

/** Which part of a compare viewer gets the keyboard focus when its content is shown. */
public enum FocusPolicy {
    /** The editor of the side that was changed. */
    FOCUS_CHANGED_EDITOR
}

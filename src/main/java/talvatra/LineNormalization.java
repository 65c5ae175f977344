package talvatra;

/** How lines are changed before they are compared. */
public enum LineNormalization {
    /** Lines are compared as they are. */
    NONE
}

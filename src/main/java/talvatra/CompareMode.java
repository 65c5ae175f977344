package talvatra;

/** How blanks at the edges of a change are treated when texts are compared. */
public enum CompareMode {
    /** Blanks at both edges of every change are left out of it. */
    DEFAULT,
    /** Changes keep their blanks. */
    NO_TRIM,
    /** Blanks are left out only where a change starts at a line start or ends at a line break, as a line diff shows them. */
    TRIM_LINE_EDGES
}

package talvatra;

/** The direction of an arrow drawn in the log graph, pointing to the connected entry above or below. */
public enum ArrowType {
    /**
     * Drawn toward the entry above, the pair's left end.
     */
    ARROW_UP,
    ARROW_DOWN
}

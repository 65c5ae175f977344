package talvatra;

/** Where a cell's content or a tool bar item sits: the default place, left or right. */
public enum Alignment {
    /**
     * Neither side is asked for.
     */
    DEFAULT,
    LEFT,
    RIGHT
}

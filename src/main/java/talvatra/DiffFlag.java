package talvatra;

/** A mark on one side of a diff's output; NONE leaves the side as loaded. */
public enum DiffFlag {
    /**
     * The only constant, so every flag given is NONE.
     */
    NONE
}

package talvatra;

/** When a compare window runs work handed to it: at once, or deferred until its controller is free. */
public enum RunMode {
    /**
     * IMMEDIATE runs the work even while the controller is busy.
     */
    IMMEDIATE,
    DEFERRED
}

package talvatra;

/** How a lock check came out: the lock is held, there is none, or it is another lock than expected. */
public enum LockState {
    /**
     * Ordinals follow this order; reordering the constants changes ordinal() and compareTo
     * results.
     */
    ACQUIRED,
    NOT_LOCKED,
    OTHER_LOCK
}

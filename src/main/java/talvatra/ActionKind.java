package talvatra;

/** What happened to the lock of a file in an operation: nothing, locked, stolen from another owner, or broken. */
public enum ActionKind {
    /**
     * NONE means the operation left the lock as it was.
     */
    NONE,
    LOCK,
    STEAL,
    BREAK
}

package talvatra;

/** Whether a window can close at once (IDLE) or has work running that closing would cut off (BUSY). */
public enum CloseStatus {
    /**
     * No running work; the window may close without asking.
     */
    IDLE,
    BUSY
}

package talvatra;

/** How a window shows whether it is at work: busy while commands run, idle otherwise. */
public enum FrameStyle {
    /**
     * The state of a window with no command running.
     */
    IDLE,
    BUSY
}

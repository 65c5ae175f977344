package talvatra;

/** Told when a window starts and stops processing commands. */
public interface ProcessingIndicator {

    /**
     * True when processing starts, false when it stops.
     */
    void setProcessing(boolean processing);
}

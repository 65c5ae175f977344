package talvatra;

/** The stop control of a running activity: asks whether it was stopped, stops it, or re-arms it. */
public interface CancelHandle {

    boolean isCancelled();

    /**
     * True asks for the stop; false withdraws the request.
     */
    void setCancelled(boolean cancelled);

    /** Clears a stop request, so the next activity starts uncancelled. */
    void reset();
}

package talvatra;

/** Flag through which a running task learns that the user asked it to stop. */
public interface CancelToken {

    boolean isCancelled();

    void setCancelled(boolean cancelled);

    /**
     * Tells whether the running task may be stopped from now on. A plain token has no stop control
     * to enable, so it keeps no state for this.
     */
    default void setCancelable(boolean cancelable) {
    }

    /**
     * These names all end in setCancelable, so overriding it covers all of them.
     */
    default void setCancellable(boolean cancellable) {
        setCancelable(cancellable);
    }

    default void setBusy(boolean busy) {
        setCancelable(busy);
    }

    default void setRunning(boolean running) {
        setCancelable(running);
    }
}

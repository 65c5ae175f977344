package talvatra;

/**
 * The stop control of one running command in the output panel: the command polls it as its
 * cancel token, the Stop action cancels it. Cancelling has an effect only while the command says
 * it may be stopped.
 */
public final class OperationHandle implements CancelToken {

    /**
     * Both fields are volatile, so a write made on one thread is seen by the command polling on
     * another.
     */
    private volatile boolean cancellable;
    private volatile boolean cancelled;

    private OperationHandle(boolean cancellable) {
        this.cancellable = cancellable;
    }

    /** A handle that can be cancelled from the start when cancellable is true. */
    public static OperationHandle create(boolean cancellable) {
        return new OperationHandle(cancellable);
    }

    /** A handle that cannot be cancelled until the command allows it. */
    public static OperationHandle createDefault() {
        return new OperationHandle(false);
    }

    /** Asks the command to stop, when it may be stopped now. */
    public void cancel() {
        // A request made while the command does not allow stopping is dropped, not kept for later.
        if (cancellable) {
            cancelled = true;
        }
    }

    @Override
    public boolean isCancelled() {
        return cancelled;
    }

    @Override
    public void setCancelled(boolean cancelled) {
        // Unlike cancel, this sets the flag whatever cancellable is, and it can also clear it.
        this.cancelled = cancelled;
    }

    @Override
    public void setCancelable(boolean cancelable) {
        this.cancellable = cancelable;
    }
}

package talvatra;

/** A working copy model stopped a refresh or scan before its end, such as when it was cancelled. */
public class ModelAbortException extends RuntimeException {

    /**
     * No message and no cause; the exception only tells that the run stopped.
     */
    public ModelAbortException() {
    }

    public ModelAbortException(Throwable cause) {
        super(cause);
    }
}

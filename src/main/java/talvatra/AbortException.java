package talvatra;

/** Thrown from inside a Subversion callback to end the running operation early, for a cancel or a condition met on the way. */
public class AbortException extends RuntimeException {

    /**
     * Unchecked, so it passes through callbacks that declare no exceptions.
     */
    public AbortException() {
        super("Operation aborted.");
    }

    public AbortException(String message) {
        super(message);
    }
}

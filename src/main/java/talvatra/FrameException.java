package talvatra;

/** Unchecked error for a state the program's own logic should never reach. */
public class FrameException extends RuntimeException {

    /**
     * Unchecked, so callers need not declare it; the constructors take what RuntimeException
     * takes.
     */
    public FrameException() {
        super();
    }

    public FrameException(String message) {
        super(message);
    }

    public FrameException(Throwable cause) {
        super(cause);
    }

    public FrameException(String message, Throwable cause) {
        super(message, cause);
    }
}

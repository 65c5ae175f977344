package talvatra;

/** Thrown when a settings object cannot be written to or rebuilt from its stored form. */
public class PersistenceException extends Exception {
    public PersistenceException(String message) {
        super(message);
    }

    /**
     * Throwable takes this exception's message from cause.toString().
     */
    public PersistenceException(Throwable cause) {
        super(cause);
    }

    public PersistenceException(String message, Throwable cause) {
        super(message, cause);
    }
}

package talvatra;

/** Thrown when a settings file exists but cannot be read or parsed as a settings document. */
public class LoadException extends Exception {
    /**
     * Keeps the read or parse failure as the cause.
     */
    public LoadException(String message, Throwable cause) {
        super(message, cause);
    }
}

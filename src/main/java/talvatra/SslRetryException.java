package talvatra;

/** A secure connection failed after the SSL settings supplied their own managers; the caller may retry once the settings are updated. */
public class SslRetryException extends Exception {
    public SslRetryException() {
        // A fixed message that names no URL, so the caller must track which call failed.
        super("The SSL connection failed; retry with updated SSL settings.");
    }
}

package talvatra;

/** A scan of a working copy failed; the cause tells why, such as a client error. */
public class ScanException extends Exception {

    /**
     * Checked; the cause holds the failure.
     */
    public ScanException(Throwable cause) {
        super(cause);
    }
}

package talvatra;

import java.io.IOException;

/** An attempt of an HTTP call failed in a way that a new attempt may overcome. */
public class RetryException extends IOException {
    /**
     * Carries only this fixed message; no cause from the failed attempt is attached.
     */
    public RetryException() {
        super("Request failed; retrying.");
    }
}

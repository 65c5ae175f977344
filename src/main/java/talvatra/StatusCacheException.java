package talvatra;

import java.io.IOException;

import org.jetbrains.annotations.Nullable;

/** The status cache cannot be reached for a reason the user should hear of, and after how long to try again. */
public class StatusCacheException extends IOException {
    private final long retryDelay;
    @Nullable
    private final String details;

    /**
     * details may be null; retryDelay is in milliseconds, as getRetryDelay returns it.
     */
    public StatusCacheException(String message, @Nullable String details, long retryDelay) {
        super(message);
        this.details = details;
        this.retryDelay = retryDelay;
    }

    /** How long, in milliseconds, to wait before the next attempt. */
    public long getRetryDelay() {
        return retryDelay;
    }

    /**
     * Text for the user beyond the message, or null when there is none.
     */
    @Nullable
    public String getDetails() {
        return details;
    }
}

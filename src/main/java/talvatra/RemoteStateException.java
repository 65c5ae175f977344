package talvatra;

import org.jetbrains.annotations.NotNull;

/** Querying or applying the remote state of a working copy failed. */
public class RemoteStateException extends ScanException {
    /**
     * Always wraps a cause; there is no message-only constructor.
     */
    public RemoteStateException(@NotNull Throwable cause) {
        super(cause);
    }
}

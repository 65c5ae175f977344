package talvatra;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** A failure of the Subversion client layer outside Subversion itself, such as bad arguments, a failed configuration or a cancelled call. */
public class ClientException2 extends RuntimeException {

    public ClientException2(String message) {
        super(message);
    }

    /**
     * Keeps the cause, which may be null, for the stack trace of the failure.
     */
    public ClientException2(String message, @Nullable Throwable cause) {
        super(message, cause);
    }

    /** The failure of a call that was cancelled before it started. */
    @NotNull
    public static ClientException2 cancelled() {
        // A new instance on each call, so each carries the stack of its own caller.
        return new ClientException2("Operation cancelled");
    }
}

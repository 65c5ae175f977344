package talvatra;

import org.jetbrains.annotations.Nullable;

/** Thrown to stop a running operation at a safe point once the user has cancelled it. */
public final class CancellationChecker extends RuntimeException {

    public CancellationChecker() {
        super("Operation cancelled");
    }

    /** Throws when cancellation of the token was requested; a null token never cancels. */
    public static void check(@Nullable CancelToken token) {
        // Unlike CancelSupport, this never clears the request, so every later check on the token
        // throws as well.
        if (token != null && token.isCancelled()) {
            throw new CancellationChecker();
        }
    }
}

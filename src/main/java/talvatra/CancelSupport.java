package talvatra;

import org.jetbrains.annotations.Nullable;

/** Stops an operation at a safe point when the user asked to cancel it. */
public final class CancelSupport {

    private CancelSupport() {
    }

    /**
     * Throws CancelException when the token's cancellation was requested; a null token never
     * cancels. With reset, the request is cleared before the throw, so a later operation that
     * shares the token (such as one session's credentials) does not stop at once.
     */
    public static void cancelIfRequested(@Nullable CancelToken token, boolean reset) {
        // A null token and an uncancelled one both let the operation go on.
        if (token != null && token.isCancelled()) {
            if (reset) {
                token.setCancelled(false);
            }
            throw new CancelException();
        }
    }
}

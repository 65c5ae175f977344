package talvatra;

import org.jetbrains.annotations.NotNull;

/** Unwinds a task once the user has asked it to stop; callers treat it as a quiet end. */
public class CancelException extends RuntimeException {

    public CancelException() {
        // The same message for every cancellation.
        super("Cancelled");
    }

    /** Unwinds with the failure that reported the stop, such as an aborted callback. */
    public CancelException(Throwable cause) {
        super("Cancelled", cause);
    }

    /** Throws if the token has been cancelled. */
    public static void check(@NotNull CancelToken token) {
        if (token.isCancelled()) {
            throw new CancelException();
        }
    }

    /** Marks whether the task may be stopped from now on, then throws if it already was. */
    public static void check(@NotNull CancelToken token, boolean cancelable) {
        // The cancelable flag is set before the check, so it is recorded even when the call
        // throws.
        token.setCancelable(cancelable);
        check(token);
    }

    /**
     * Same as check(token).
     */
    public static void checkCancelled(@NotNull CancelToken token) {
        check(token);
    }

    /**
     * Same as check(token, cancelable).
     */
    public static void checkCancelled(@NotNull CancelToken token, boolean cancelable) {
        check(token, cancelable);
    }

    /**
     * Same as check(token).
     */
    public static void throwIfCancelled(@NotNull CancelToken token) {
        check(token);
    }
}

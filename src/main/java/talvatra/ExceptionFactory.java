package talvatra;

import org.jetbrains.annotations.NotNull;

/** Makes the unchecked exceptions the log cache throws: failures the user is told about, and wrapped checked ones. */
public final class ExceptionFactory {

    private ExceptionFactory() {
    }

    /** A failure with a message for the user. */
    @NotNull
    public static ConflictException createException(@NotNull String message) {
        return new ConflictException(message);
    }

    /** The checked exception as an unchecked one; an interrupt keeps the thread's interrupt flag. */
    @NotNull
    public static ConflictException wrap(@NotNull Throwable cause) {
        if (cause instanceof InterruptedException) {
            // Catching the interrupt cleared the flag. Setting it again lets code further up still
            // see that the thread was interrupted.
            Thread.currentThread().interrupt();
        }
        return new ConflictException(cause);
    }

    /** The checked exception as an unchecked one that shows the given message. */
    @NotNull
    public static ConflictException wrapWithMessage(@NotNull Throwable cause, String message) {
        // Without a message the cause's text is shown. String.valueOf also turns a null cause into
        // "null" instead of failing.
        ConflictException exception = new ConflictException(message != null ? message : String.valueOf(cause));
        // Keeps the original exception as the cause for stack traces.
        exception.initCause(cause);
        return exception;
    }
}

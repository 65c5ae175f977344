package talvatra;

import org.apache.subversion.javahl.SubversionException;
import org.jetbrains.annotations.NotNull;

/** Finds the error behind the wrappers an exception went through on its way up. */
public final class ExceptionUnwrapper {

    private ExceptionUnwrapper() {
    }

    /** The first client error in the cause chain; without one, the last cause of the chain. */
    @NotNull
    public static Throwable unwrap(@NotNull Throwable exception) {
        Throwable current = exception;
        while (true) {
            // A Subversion error ends the walk even when it has causes of its own.
            if (current instanceof SubversionException) {
                return current;
            }
            Throwable cause = current.getCause();
            // A cause pointing to itself ends the walk as if there were none, so the loop cannot
            // spin forever.
            if (cause == null || cause == current) {
                return current;
            }
            current = cause;
        }
    }
}

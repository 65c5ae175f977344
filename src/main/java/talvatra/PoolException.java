package talvatra;

import org.apache.subversion.javahl.SubversionException;
import org.jetbrains.annotations.NotNull;

/** Carries a SubversionException out of a callback that may throw no checked exception, such as a file visitor or a JavaHL callback; the code around the callback unwraps it again. */
public final class PoolException extends RuntimeException {

    public PoolException(@NotNull SubversionException cause) {
        // Keeps the message and the cause, so unwrap can get the cause back.
        super(cause.getMessage(), cause);
    }

    /** The carried failure as the program's unchecked Subversion failure, keeping its error code. */
    @NotNull
    public ConflictException unwrap() {
        Throwable cause = getCause();
        // Any other cause is wrapped in a new ConflictException, so the result is never null.
        return cause instanceof ConflictException ? (ConflictException) cause : new ConflictException(cause);
    }
}

package talvatra;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** An error that is not Subversion's, shown by its message (or its type when it has none). */
public final class GenericError implements ErrorInfo {
    @Nullable
    private final Throwable error;

    public GenericError(@Nullable Throwable error) {
        this.error = error;
    }

    @Override
    @NotNull
    public String getMessage() {
        // A missing throwable still gives a message, never null.
        if (error == null) {
            return "Unknown error";
        }
        String message = error.getMessage();
        // An exception without a message is named by its class, e.g. "IllegalStateException".
        return message != null ? message : error.getClass().getSimpleName();
    }
}

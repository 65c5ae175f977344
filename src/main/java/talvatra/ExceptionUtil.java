package talvatra;

import org.jetbrains.annotations.NotNull;

/** Passes on exceptions a method cannot declare. */
public final class ExceptionUtil {
    private ExceptionUtil() {
    }

    /**
     * Throws the exception unchanged when it is unchecked, else wrapped in a RuntimeException. The
     * return type lets callers write {@code throw ExceptionUtil.propagate(e)}.
     */
    @NotNull
    public static RuntimeException propagate(@NotNull Throwable exception) {
        if (exception instanceof RuntimeException) {
            throw (RuntimeException) exception;
        }
        // Errors are rethrown as they are, not wrapped, so they stay Errors.
        if (exception instanceof Error) {
            throw (Error) exception;
        }
        // Only checked exceptions get here. The method never returns normally.
        throw new RuntimeException(exception);
    }
}

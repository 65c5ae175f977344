/*
 * Static checks that throw when a condition or value fails. The check, require, assert and notNull
 * families throw InternalError, while checkNotNull, checkArgument and checkState throw the
 * matching standard exceptions. fail, unchecked and their aliases rethrow a caught Throwable
 * without needing a checked throws clause. Most methods are aliases that pass on to one of a few
 * base methods.
 */
package talvatra;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** Internal consistency checks: a failed check is a programming error and throws at once. */
public class Preconditions {
    /**
     * Protected rather than private, so the class can be subclassed; every member is static.
     */
    protected Preconditions() {
    }

    public static void check(boolean condition) {
        if (!condition) {
            throw new InternalError("Check failed");
        }
    }

    public static void check(boolean condition, String message) {
        assertCondition(condition, message);
    }

    /**
     * Returns its argument, so the check can sit inline in an expression, as in value =
     * check(map.get(key)).
     */
    @NotNull
    public static <T> T check(@Nullable T value) {
        if (value == null) {
            throw new InternalError("Value must not be null");
        }
        return value;
    }

    public static void require(boolean condition) {
        check(condition);
    }

    @NotNull
    public static <T> T require(@Nullable T value) {
        return check(value);
    }

    public static void assertTrue(boolean condition) {
        check(condition);
    }

    public static void assertTrue(boolean condition, String message) {
        assertCondition(condition, message);
    }

    public static void assertCondition(boolean condition, String message) {
        if (!condition) {
            throw new InternalError(message);
        }
    }

    @NotNull
    public static <T> T assertNotNull(@Nullable T value) {
        return check(value);
    }

    @NotNull
    public static <T> T notNull(@Nullable T value) {
        return check(value);
    }

    @NotNull
    public static <T> T checkNotNull(@Nullable T value) {
        return checkNotNullWithMessage(value, "Value must not be null");
    }

    @NotNull
    public static <T> T checkNotNull(@Nullable T value, String message) {
        return checkNotNullWithMessage(value, message);
    }

    /**
     * Unlike check(T), a null here becomes a NullPointerException carrying the given message
     * rather than an InternalError.
     */
    @NotNull
    public static <T> T checkNotNullWithMessage(@Nullable T value, String message) {
        if (value == null) {
            throw new NullPointerException(message);
        }
        return value;
    }

    public static void checkArgument(boolean condition) {
        checkArgument(condition, "Illegal argument");
    }

    public static void checkArgument(boolean condition, String message) {
        if (!condition) {
            throw new IllegalArgumentException(message);
        }
    }

    public static void checkState(boolean condition) {
        checkState(condition, "Illegal state");
    }

    public static void checkState(boolean condition, String message) {
        if (!condition) {
            throw new IllegalStateException(message);
        }
    }

    /** Rethrows an error that cannot happen here, unchecked. */
    public static void fail(@NotNull Throwable cause) {
        // Keeps the cause's message and chains the cause, so its stack trace stays visible.
        throw new InternalError(cause.getMessage(), cause);
    }

    public static void handleUnexpected(@NotNull Throwable cause) {
        fail(cause);
    }

    public static void unexpected(@NotNull Throwable cause) {
        fail(cause);
    }

    public static void propagate(@NotNull Throwable cause) {
        unchecked(cause);
    }

    /**
     * Runtime exceptions and errors are thrown as they are; any checked exception is wrapped in a
     * RuntimeException with it as the cause. The method never returns normally.
     */
    public static void unchecked(@NotNull Throwable cause) {
        if (cause instanceof RuntimeException) {
            throw (RuntimeException) cause;
        }
        if (cause instanceof Error) {
            throw (Error) cause;
        }
        throw new RuntimeException(cause);
    }
}

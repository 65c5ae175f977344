/*
 * Wraps a java.util.logging logger with trace, debug, info, warn and error methods that map to
 * FINER, FINE, INFO, WARNING and SEVERE. Every write goes through one private method. That method
 * drops records below the logger's level and moves a Throwable given as the message into the
 * thrown slot. It then names the first caller outside Logger and its subclasses as the record's
 * source.
 */
package talvatra;

import java.util.function.Supplier;
import java.util.logging.Level;
import java.util.logging.LogRecord;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** A named logger of the program; writes through java.util.logging. */
public class Logger {
    private final java.util.logging.Logger delegate;

    Logger(@NotNull java.util.logging.Logger delegate) {
        this.delegate = delegate;
    }

    public boolean isDebugEnabled() {
        return delegate.isLoggable(Level.FINE);
    }

    /** Tells whether this logger has been switched off entirely. */
    public boolean isDisabled() {
        // SEVERE is the highest level this class writes at, so when it is not loggable no method
        // here writes anything.
        return !delegate.isLoggable(Level.SEVERE);
    }

    public boolean isInfoEnabled() {
        return delegate.isLoggable(Level.INFO);
    }

    public boolean isWarnEnabled() {
        return delegate.isLoggable(Level.WARNING);
    }

    public void trace(@Nullable Object message) {
        log(Level.FINER, message, null);
    }

    public void debug(@Nullable Object message) {
        log(Level.FINE, message, null);
    }

    public void debug(@Nullable Object message, @Nullable Throwable error) {
        log(Level.FINE, message, error);
    }

    /** Builds the message only when debug output is enabled. */
    public void debug(@NotNull Supplier<String> message) {
        // The supplier runs only when FINE is loggable, so costly message text is never built
        // otherwise.
        if (isDebugEnabled()) {
            log(Level.FINE, message.get(), null);
        }
    }

    public void info(@Nullable Object message) {
        log(Level.INFO, message, null);
    }

    public void warn(@Nullable Object message) {
        log(Level.WARNING, message, null);
    }

    public void warn(@Nullable Object message, @Nullable Throwable error) {
        log(Level.WARNING, message, error);
    }

    public void error(@Nullable Object message) {
        log(Level.SEVERE, message, null);
    }

    public void error(@Nullable Object message, @Nullable Throwable error) {
        log(Level.SEVERE, message, error);
    }

    private void log(@NotNull Level level, @Nullable Object message, @Nullable Throwable error) {
        // Returns before the record is built or the stack is walked.
        if (!delegate.isLoggable(level)) {
            return;
        }
        // For example, error(e) with e an exception logs e's message text with e attached; a null
        // message text becomes the string "null".
        if (error == null && message instanceof Throwable) {
            error = (Throwable) message;
            message = error.getMessage();
        }
        LogRecord record = new LogRecord(level, String.valueOf(message));
        record.setLoggerName(delegate.getName());
        record.setThrown(error);
        // The source is the caller, not this class or its subclass.
        StackWalker.getInstance(StackWalker.Option.RETAIN_CLASS_REFERENCE)
            .walk(frames -> frames.filter(f -> !Logger.class.isAssignableFrom(f.getDeclaringClass())).findFirst())
            .ifPresent(f -> {
                record.setSourceClassName(f.getClassName());
                record.setSourceMethodName(f.getMethodName());
            });
        delegate.log(record);
    }
}

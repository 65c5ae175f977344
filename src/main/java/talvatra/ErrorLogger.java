package talvatra;

import java.io.OutputStream;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** Logs exceptions to a logger and also writes their stack traces to every stream registered with it, such as the connection log while debug logging is on. */
public final class ErrorLogger {

    private static final ErrorLogger INSTANCE = new ErrorLogger();

    /**
     * Holds PrintStreams and is guarded by this instance's lock.
     */
    private final List streams = new ArrayList();

    private ErrorLogger() {
    }

    @NotNull
    public static ErrorLogger getInstance() {
        return INSTANCE;
    }

    /** From now on each logged exception is also written to the stream, which stays open. */
    public synchronized void register(@NotNull OutputStream stream) {
        // Autoflush is on, so each stack trace reaches the stream at once.
        streams.add(new PrintStream(stream, true));
    }

    /** Logs the exception at the level (errors as errors, anything else as a warning) and copies it to the registered streams. */
    public static void log(@NotNull Throwable exception, @NotNull Logger logger, @Nullable LogLevel level) {
        // A null level, like any level other than ERROR, is logged as a warning.
        if (level == LogLevel.ERROR) {
            logger.error(exception.getMessage(), exception);
        } else {
            logger.warn(exception.getMessage(), exception);
        }
        // The streams get the trace after the logger, under the instance lock.
        INSTANCE.write(exception);
    }

    private synchronized void write(@NotNull Throwable exception) {
        for (Object stream : streams) {
            exception.printStackTrace((PrintStream) stream);
        }
    }
}

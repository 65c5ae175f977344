package talvatra;

import org.jetbrains.annotations.NotNull;

/** Hands out the program's loggers by name. */
public final class LoggerFactory {
    private LoggerFactory() {
    }

    @NotNull
    public static Logger getLogger(@NotNull String name) {
        // A new wrapper is made per call, but java.util.logging returns the same underlying logger
        // for the same name.
        return new Logger(java.util.logging.Logger.getLogger(name));
    }
}

package talvatra;

import org.jetbrains.annotations.NotNull;

/** Hands out the named loggers of the bug-tracker and REST code. */
public final class LogChannels {

    private LogChannels() {
    }

    @NotNull
    public static LogChannel get(@NotNull String name) {
        // A new wrapper on each call, but calls with one name share the underlying
        // java.util.logging logger.
        return new LogChannel(java.util.logging.Logger.getLogger(name));
    }

    @NotNull
    public static LogChannel getLogger(@NotNull String name) {
        return get(name);
    }
}

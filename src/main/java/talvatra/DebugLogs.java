package talvatra;

import org.jetbrains.annotations.NotNull;

/** Hands out the diagnostic loggers by name, as LoggerFactory does for the others. */
public final class DebugLogs {

    private DebugLogs() {
    }

    @NotNull
    public static DebugLog get(@NotNull String name) {
        // Each call wraps the JDK logger looked up by this name in a new DebugLog.
        return new DebugLog(java.util.logging.Logger.getLogger(name));
    }
}

package talvatra;

import org.jetbrains.annotations.NotNull;

/** Hands out the program's loggers by name, as {@link LoggerFactory} does. */
public final class AppLoggers {
    private AppLoggers() {
    }

    @NotNull
    public static AppLogger get(@NotNull String name) {
        // A new wrapper on each call, over the java.util.logging logger of that name.
        return new AppLogger(java.util.logging.Logger.getLogger(name));
    }

    @NotNull
    public static AppLogger getLogger(@NotNull String name) {
        // The same as get.
        return get(name);
    }
}

package talvatra;

import org.jetbrains.annotations.NotNull;

/** Hands out the loggers of the program's own services by category. */
public final class AppLogs {
    private AppLogs() {
    }

    @NotNull
    public static AppLog forCategory(@NotNull String category) {
        // A new wrapper on each call, over the java.util.logging logger of the category.
        return new AppLog(java.util.logging.Logger.getLogger(category));
    }
}

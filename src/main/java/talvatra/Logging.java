package talvatra;

import org.jetbrains.annotations.NotNull;

/** Gives the named loggers of the working-copy model code. */
public final class Logging {

    private Logging() {
    }

    @NotNull
    public static Logger getLogger(@NotNull String name) {
        // Same loggers as LoggerFactory, so configuration by name applies to both.
        return LoggerFactory.getLogger(name);
    }
}

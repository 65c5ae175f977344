package talvatra;

import org.jetbrains.annotations.NotNull;

/** Hands out the named loggers of the program; the same as LoggerFactory under the name some callers use. */
public final class Loggers {
    private Loggers() {
    }

    @NotNull
    public static Logger getLogger(@NotNull String name) {
        // Same loggers as LoggerFactory, so configuration by name applies to both.
        return LoggerFactory.getLogger(name);
    }
}

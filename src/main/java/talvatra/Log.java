package talvatra;

import org.jetbrains.annotations.Nullable;

/** The log of the Subversion commands, for commands that write to it without a logger of their own. */
public final class Log {

    private static final Logger LOGGER = LoggerFactory.getLogger("talvatra.command");

    private Log() {
    }

    /**
     * Lets callers skip building costly debug messages when debug output is off.
     */
    public static boolean isDebugEnabled() {
        return LOGGER.isDebugEnabled();
    }

    public static void debug(@Nullable Object message) {
        LOGGER.debug(message);
    }
}

/*
 * Sends revision-graph messages to one shared logger at debug level, only when debug output is
 * enabled for it.
 */
package talvatra;

import org.jetbrains.annotations.NotNull;

/** The log of the revision graph's construction. */
public final class Logs {
    private static final Logger LOG = LoggerFactory.getLogger("talvatra.revision-graph");

    private Logs() {
    }

    public static void debug(@NotNull String message) {
        if (LOG.isDebugEnabled()) {
            LOG.debug(message);
        }
    }
}

package talvatra;

import java.io.Closeable;
import java.io.IOException;

import org.jetbrains.annotations.Nullable;

/** Small stream helpers. */
public final class IoUtil {
    private static final Logger LOG = LoggerFactory.getLogger("talvatra.io");

    private IoUtil() {
    }

    /** Closes the stream, if any, logging instead of throwing a failure to close. */
    public static void closeQuietly(@Nullable Closeable stream) {
        if (stream == null) {
            return;
        }
        try {
            // Only an IOException is swallowed; runtime exceptions still propagate.
            stream.close();
        } catch (IOException e) {
            // It is logged at debug level only, since a failed close is not acted upon.
            LOG.debug("close failed: " + e.getMessage());
        }
    }
}

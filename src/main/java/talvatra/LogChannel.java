package talvatra;

import org.jetbrains.annotations.NotNull;

/** A named logger, as LogChannels hands it out; it logs like Logger. */
public final class LogChannel extends Logger {

    /**
     * Package-private, so code outside the package obtains instances through LogChannels.
     */
    LogChannel(@NotNull java.util.logging.Logger delegate) {
        super(delegate);
    }
}

package talvatra;

import org.jetbrains.annotations.NotNull;

/** A logger for diagnostic output of one part of the program, such as the repository choosers. */
public final class DebugLog extends Logger {

    /**
     * Package-private: these loggers are made through DebugLogs.get by name.
     */
    DebugLog(@NotNull java.util.logging.Logger delegate) {
        super(delegate);
    }
}

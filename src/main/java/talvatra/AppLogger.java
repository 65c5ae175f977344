package talvatra;

import org.jetbrains.annotations.NotNull;

/** A {@link Logger} under the name that part of the program uses for it. */
public final class AppLogger extends Logger {
    /**
     * Package-private: instances come from AppLoggers.
     */
    AppLogger(@NotNull java.util.logging.Logger delegate) {
        super(delegate);
    }
}

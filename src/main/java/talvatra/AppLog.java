package talvatra;

import org.jetbrains.annotations.NotNull;

/** A logger of one category of the program's own services (update check, survey, feedback). */
public final class AppLog extends Logger {

    /**
     * Package-private: instances come from AppLogs.forCategory.
     */
    AppLog(@NotNull java.util.logging.Logger delegate) {
        super(delegate);
    }
}

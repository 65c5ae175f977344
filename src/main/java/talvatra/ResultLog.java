package talvatra;

import org.jetbrains.annotations.NotNull;

/** The log a command run from the desktop shell writes its results and failures to. */
public class ResultLog extends Logger {

    public ResultLog(@NotNull String name) {
        super(java.util.logging.Logger.getLogger(name));
    }
}

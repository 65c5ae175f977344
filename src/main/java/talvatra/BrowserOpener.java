package talvatra;

import org.eclipse.swt.program.Program;
import org.jetbrains.annotations.NotNull;

/** Opens web addresses in the system's browser. */
public final class BrowserOpener {

    private static final Logger LOG = LoggerFactory.getLogger("talvatra.browser");

    private BrowserOpener() {
    }

    /** Opens the address in the browser; false when no browser could be started for it. */
    public static boolean open(@NotNull String url) {
        // Program.launch reports whether a program was started for the address. A warning is
        // logged only when it was not.
        boolean launched = Program.launch(url);
        if (!launched) {
            LOG.warn("Could not open browser for " + url);
        }
        return launched;
    }
}

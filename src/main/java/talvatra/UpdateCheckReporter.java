/*
 * Receives the outcome of an update check and shows it in a dialog owned by the given displayer.
 * Progress steps only go to the debug log. The result is turned into one of four messages inside a
 * task handed to Environment.runInUi.
 */
package talvatra;

import org.jetbrains.annotations.NotNull;

/** Tells the user, in a dialog on the UI thread, the outcome of an update check he asked for. */
public final class UpdateCheckReporter implements UpdateListener {

    private static final Logger LOG = LoggerFactory.getLogger("talvatra.update");

    private final DialogDisplayer owner;

    public UpdateCheckReporter(@NotNull DialogDisplayer owner) {
        this.owner = owner;
    }

    @Override
    public void onProgress(@NotNull String message, int phase) {
        // Progress is never shown to the user; a step such as phase 2 is logged as "Update check,
        // step 2: …".
        LOG.debug("Update check, step " + phase + ": " + message);
    }

    @Override
    public void onResult(@NotNull UpdateCheckResult decision, @NotNull String localPath, @NotNull String localDataPath) {
        // The title and the running version are built before the hand-off, and the lambda uses
        // these final locals.
        final String title = UpdateCheckTexts.checkNewVersionLabel();
        final String running = AppContext.getName() + " " + BuildInfo.getInstance().getFullVersion();
        Environment.runInUi(() -> {
            switch (decision) {
                case UPDATE_AVAILABLE:
                    // The installation path is included only here, where a newer build exists.
                    MessageDialogs.showInfo(title, "A newer build of " + AppContext.getName() + " is available.", "Running: " + running + "\nInstallation: " + localPath, false, owner);
                    break;
                case LOCAL_BUILD_NO_BUILDNUM:
                    MessageDialogs.showInfo(title, "The running build has no build number, so it cannot be compared.", "Running: " + running, false, owner);
                    break;
                case CHECK_FAILED:
                    MessageDialogs.showError(title, "Checking for new versions has failed.", "Running: " + running, false, owner);
                    break;
                // Covers both LOCAL_BUILD_IDENTICAL and LOCAL_BUILD_MORE_RECENT, so a running
                // build newer than the published one is also reported as "No newer version found".
                default:
                    MessageDialogs.showInfo(title, "No newer version found.", "You are already using the latest version (" + running + ").", false, owner);
                    break;
            }
        });
    }
}

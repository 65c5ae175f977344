package talvatra;

import org.jetbrains.annotations.NotNull;

/** The user's "check for updates" command: runs a forced update check in the background and reports what needs attention. */
final class UpdateCheckAction extends Action {
    final UpdateChecker updateChecker;
    final UpdateListener resultListener;
    private final UpdateAutoCheckSettings request;
    private final Settings settings;

    UpdateCheckAction(@NotNull UpdateChecker updateChecker, @NotNull UpdateListener resultListener,
                      @NotNull UpdateAutoCheckSettings request, @NotNull Settings settings) {
        super("Check for Updates");
        this.updateChecker = updateChecker;
        this.resultListener = resultListener;
        this.request = request;
        this.settings = settings;
    }

    /**
     * Returns at once, because the check runs on a background thread off the UI thread. The
     * request is forced, so the record of the last check does not hold it back.
     */
    @Override
    protected void perform() {
        // A check the user asked for is forced: it does not wait for the scheduled time.
        Environment.runInBackground(new RefreshRunnable(this, true, request, settings));
    }
}

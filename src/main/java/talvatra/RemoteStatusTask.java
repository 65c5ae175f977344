package talvatra;

import org.eclipse.swt.SWT;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Asks the repository of a URL, in the background, whether it answers before a remote status is
 * collected: the listener is told option 0 (go on) once it answered or when there is nothing to
 * ask, and SWT.CANCEL when it could not be reached.
 */
final class RemoteStatusTask implements Command2 {
    private static final int PROCEED = 0;

    @Nullable
    private final SvnUrl url;
    private final boolean silent;
    @NotNull
    private final ScanMode mode;
    @NotNull
    private final DialogDisplayer shell;
    /**
     * Starts as DUMMY, so finish never needs a null check.
     */
    private CommandContext callback = CommandContext.DUMMY;

    /**
     * Only a remote mode with a URL asks the repository, and only when the options check it for
     * updates; options and depth are those of the status collected afterwards. With silent set a
     * failure is not shown.
     */
    RemoteStatusTask(@Nullable SvnUrl url, boolean silent, @NotNull ScanMode mode, @NotNull StatusOptions options, @NotNull ChangeKind4 depth,
                     @NotNull DialogDisplayer shell) {
        this.url = url;
        this.silent = silent;
        // Without update checks the mode is forced to LOCAL, so execute proceeds without asking.
        this.mode = options.isCheckUpdates() ? mode : ScanMode.LOCAL;
        this.shell = shell;
    }

    @Override
    public void execute(@NotNull CommandContext listener) {
        // Local mode or no URL: proceeds at once, on the calling thread.
        if (mode != ScanMode.REMOTE || url == null) {
            finish(listener, PROCEED);
            return;
        }
        Environment.runInBackground(() -> {
            ClientContext client = ClientContext.create();
            try {
                // Fetching the latest revision only proves the repository answers; the number is
                // not used.
                RevisionLookup.latestRevision(url, client);
                // The listener hears the outcome on the UI thread.
                Environment.runOnEdt(() -> finish(listener, PROCEED));
            } catch (ConflictException e) {
                Environment.runOnEdt(() -> {
                    if (!silent) {
                        MessageDialogs.showError("Repository Status", "The repository of " + url + " could not be reached.", e.getMessage(), false, shell);
                    }
                    finish(listener, SWT.CANCEL);
                });
            } finally {
                // The client context is disposed after success and failure alike.
                client.dispose();
            }
        });
    }

    @Override
    public void setCallback(@NotNull CommandContext callback) {
        this.callback = callback;
    }

    /**
     * Tells the listener first, then the callback from setCallback.
     */
    private void finish(@NotNull CommandContext listener, int option) {
        listener.handleOption(option);
        callback.handleOption(option);
    }
}

package talvatra;

import org.jetbrains.annotations.NotNull;

/** Answers the new-version notice: on "Download", the version's background fetch is scheduled and started. */
final class DownloadListener implements CommandContext {
    private final VersionCheckCallback owner;
    private final Task task;

    DownloadListener(@NotNull VersionCheckCallback owner, @NotNull NotificationDialog dialog, @NotNull Task task) {
        this.owner = owner;
        this.task = task;
    }

    @Override
    public void handleOption(int option) {
        // Any other option does nothing.
        if (option == DialogBase.OK) {
            // The schedule is written to disk, which must not happen on the UI thread; the fetch
            // then waits for the schedule's due time.
            Environment.runInBackground(() -> {
                owner.owner.fetcher.scheduleCheck(task);
                // Runs on the same background thread right after the schedule is written.
                owner.owner.fetcher.fetch(false, false, owner.installer, new UpdateFetchNotifier(owner.owner.licenses, owner.uiContext), owner.uiContext);
            });
        }
    }
}

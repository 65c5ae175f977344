package talvatra;

import org.jetbrains.annotations.NotNull;

/** Answers the notice of a newer build: on "Download", the build's installer is downloaded and started in the background. */
final class VersionDownloadListener implements CommandContext {
    private final VersionCheckCallback owner;
    private final VersionInfo info;

    VersionDownloadListener(@NotNull VersionCheckCallback owner, @NotNull NotificationDialog dialog, @NotNull VersionInfo info) {
        this.owner = owner;
        this.info = info;
    }

    @Override
    public void handleOption(int option) {
        // Any other option, such as closing the notice, downloads nothing.
        if (option == DialogBase.OK) {
            // Runs in the background so the download does not hold up the dialog.
            Environment.runInBackground(UpdateChecker.createInstaller(owner.owner.context, info, owner.owner.installer));
        }
    }
}

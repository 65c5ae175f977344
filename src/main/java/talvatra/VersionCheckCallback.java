/*
 * Receives the events of an update check and answers each with a dialog or an installer call.
 * onNewVersionAvailable and onVersionInfo set updateFound, which stops onNoUpdateFound from
 * showing its message later in the same check. This only works if those events arrive before
 * onNoUpdateFound. File-update and progress events go straight to the owner's installer with the
 * auto-check settings.
 */
package talvatra;

import java.io.IOException;

import org.jetbrains.annotations.NotNull;

class VersionCheckCallback extends AbstractCallback {

    final UpdateChecker owner;
    final UpdateAutoCheckSettings callback;
    final Settings installer;
    final DialogDisplayer uiContext;
    /**
     * Set by a version event, and only read by onNoUpdateFound to suppress a misleading message.
     */
    private boolean updateFound = false;


    VersionCheckCallback(final UpdateChecker owner,
                         final DialogDisplayer uiContext,
                         final UpdateAutoCheckSettings callback,
                         final Settings installer) {
        this.owner = owner;
        this.uiContext = uiContext;
        this.callback = callback;
        this.installer = installer;
    }

    @Override
    public void onNewVersionAvailable(@NotNull final NewVersion version) {
        // Must be called on the event thread, because it builds dialogs directly.
        Environment.assertEdt();

        updateFound = true;
        final Task task = UpdateChecker.findDownloadTask(this.owner, version);
        // With a download task, the user gets a notification whose Download action uses the task.
        // Without one, an install dialog is built from the version's script and location.
        if (task != null) {
            final NotificationDialog dialog = new NotificationDialog(ShellProvider.getShell(), "A new version of " + AppContext.getName() + " is available.",
                    "It's recommended to update to the new version.", "Download",
                    false, ShellProvider.getDefaultOwner(), this.uiContext);

            dialog.setActionListener(new DownloadListener(this, dialog, task));
        } else {
            final UpdateInstallDialog dialog = new UpdateInstallDialog(UpdateChecker.describeVersion(version), UpdateChecker
                    .findInstallScript(this.owner, version), null, UpdateChecker.resolveLocation(this.owner, version.getLocation()), true, this.uiContext);
            dialog.setListener(new InstallListener(this, dialog));
        }
    }

    @Override
    public void onFileUpdated(@NotNull final FileUpdated update) {
        this.owner.installer.apply(update.getPath(), update.getVersion(), update.getChecksum(), UpdateChecker.resolveLocation(this.owner, update.getUrl()), this.callback);
    }

    @Override
    public void onVersionInfo(@NotNull final VersionInfo info) {
        updateFound = true;
        // A newer version gives a download notification, and otherwise an install dialog is shown
        // with the no-op DUMMY listener.
        if (UpdateChecker.isNewer(this.owner, info)) {
            final NotificationDialog dialog = new NotificationDialog(ShellProvider.getShell(), AppContext.getName() + " " + info.getVersion() +
                    " is available.", "It's recommended to update to the new version.", "Download", false, ShellProvider.getDefaultOwner(), this.uiContext);
            dialog.setActionListener(new VersionDownloadListener(this, dialog, info));
        } else {
            final UpdateInstallDialog installDialog = new UpdateInstallDialog(info.getUrl(), info.getChecksum(), UpdateChecker
                    .createInstaller(this.owner.context, info, this.owner.installer), UpdateChecker.resolveLocation(this.owner, info.getSource()), false, this.uiContext);

            installDialog.setListener(CommandContext.DUMMY);
        }
    }

    @Override
    public void onProgress(@NotNull final Progress progress) {
        this.owner.installer.apply(progress, this.callback);
    }

    @Override
    public void onNoUpdateFound() {
        // Shown only if no version event arrived earlier in this check.
        if (!updateFound) {
            MessageDialogs.showInfo(ShellProvider.getShell(),
                    "No newer version found.", "You are already using the latest version.", false, this.uiContext);
        }
    }

    @Override
    public void onCheckFailed(@NotNull final String details, @NotNull final IOException exception) {
        // Only the details string is shown, and the exception itself is not displayed.
        MessageDialogs.showError(ShellProvider.getShell(), "Checking for new versions has failed.",
                "Details: " + details, false, this.uiContext);
    }

}

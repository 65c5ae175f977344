package talvatra;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Offers to install a version: with an installer job, "Install" runs it in the background; without
 * one, the version has to be installed by hand and "Open Download Page" opens its page in the
 * browser. Setting the listener opens the dialog; the listener learns the choice afterwards.
 */
final class UpdateInstallDialog extends ConfirmDialog {
    @Nullable
    private final Runnable installer;
    private final String location;

    /**
     * @param installer the job that downloads and starts the installer, or null
     * @param location  the page of the version
     * @param manual    whether the version is installed by hand from its page
     */
    UpdateInstallDialog(@NotNull String message, @Nullable String details, @Nullable Runnable installer, @NotNull String location,
                        boolean manual, @Nullable DialogDisplayer owner) {
        // The button says what OK does. It opens the page when the version is installed by hand or
        // there is no job, and installs otherwise.
        super(ShellProvider.getShell(), message, details, manual || installer == null ? "Open Download Page" : "Install",
                false, null, owner);
        // With manual set the job is dropped, so OK then always opens the page, matching the
        // button.
        this.installer = manual ? null : installer;
        this.location = location;
    }

    void setListener(@NotNull CommandContext listener) {
        open(option -> {
            if (option == OK) {
                if (installer != null) {
                    Environment.runInBackground(installer);
                } else {
                    BrowserOpener.open(location);
                }
            }
            // The listener hears every option, Cancel too, after any install or page opening has
            // been started.
            listener.handleOption(option);
        });
    }
}

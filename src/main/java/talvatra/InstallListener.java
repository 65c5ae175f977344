package talvatra;

import org.jetbrains.annotations.NotNull;

/** Answers the install dialog of a new version: once the user went to install it, the running build counts as checked, so the automatic check does not ask again within a day. */
final class InstallListener implements CommandContext {
    private final VersionCheckCallback owner;

    InstallListener(@NotNull VersionCheckCallback owner, @NotNull UpdateInstallDialog dialog) {
        this.owner = owner;
    }

    @Override
    public void handleOption(int option) {
        // Only OK records the check. Any other option leaves the stored check as it was, so the
        // next automatic check may ask again.
        if (option == DialogBase.OK) {
            owner.callback.recordCheck(BuildInfo.getInstance());
        }
    }
}

package talvatra;

import java.io.IOException;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Tells the user how the background fetch of a new version goes, and answers the fetch from the
 * licence in force and the installation: a version that asks for a licence is only fetched when
 * the licence in force is of that edition.
 */
final class UpdateFetchNotifier implements UpdateFetchListener {

    private static final Logger LOG = LoggerFactory.getLogger("talvatra.update");

    @NotNull
    private final LicenseManager licenses;
    @Nullable
    private final DialogDisplayer dialogs;

    UpdateFetchNotifier(@NotNull LicenseManager licenses, @Nullable DialogDisplayer dialogs) {
        this.licenses = licenses;
        this.dialogs = dialogs;
    }

    /** A postponed fetch is only logged, as it is tried again by itself; other failures are shown. */
    @Override
    public void onFailure(@NotNull FailureReason reason, @NotNull String title, @NotNull String message) {
        // Every failure is logged, including the delayed ones that get no dialog.
        LOG.info("Fetching a new version: " + reason + ": " + title + " " + message);
        if (reason == FailureReason.FETCH_DELAYED) {
            return;
        }
        Environment.runOnEdt(() -> MessageDialogs.showWarning(title, message, null, false, dialogs));
    }

    @Override
    public void onFetchStarted(@NotNull String version, int build) {
        LOG.info("Fetching version " + version + " (build " + build + ").");
    }

    @Override
    public void onUpgraded(@NotNull String version, @NotNull String product, int build, boolean installationUpdateRequired) {
        LOG.info("Version " + version + " (build " + build + ") of " + product + " fetched; installation update required: " + installationUpdateRequired);
        String title = AppContext.getName() + " " + version + " (Build " + build + ") has been downloaded.";
        // The message depends on whether the installation is upgraded at the next start or a
        // restart alone is enough.
        String message = installationUpdateRequired
                ? "The installation will be upgraded to the new version when " + AppContext.getAppName() + " is started the next time."
                : "Restart " + AppContext.getAppName() + " to use the new version.";
        Environment.runOnEdt(() -> MessageDialogs.showInfo(title, message, null, false, dialogs));
    }

    @Override
    public void onUpgrade(@NotNull String version, @NotNull String product, int build) {
        LOG.info("Upgrade of the installation to version " + version + " (build " + build + ") of " + product + " is prepared.");
        Environment.runOnEdt(() -> MessageDialogs.showInfo("The upgrade to " + AppContext.getName() + " " + version + " (Build " + build + ") is ready.",
                "Restart " + AppContext.getAppName() + " to complete the upgrade of the installation.", null, false, dialogs));
    }

    /**
     * A version without a licence id, or for the free Foundation edition, is covered by any
     * licence; one for another edition only by a licence in force of that edition.
     */
    @Override
    public boolean isCoveredByLicense(@NotNull String product, @Nullable String licenseId) {
        // An empty id counts like a missing one. The Foundation name is taken with the same flag
        // (true) as the licence in force, so both names are compared in the same form.
        if (licenseId == null || licenseId.isEmpty() || licenseId.equals(License.foundation().getEditionName(true))) {
            return true;
        }
        License license = licenses.getLicense();
        // An invalid licence covers only versions without an id and Foundation versions.
        return license.isValid() && licenseId.equals(license.getEditionName(true));
    }

    /** Only an installation that records the build it was made from can be upgraded in place. */
    @Override
    public boolean canInstallUpgrade() {
        try {
            // A missing build number, like an unreadable installation file, means no in-place
            // upgrade.
            return UpdatePaths.readInstallationInfo(UpdatePaths.getInstallationDir()).getBuildNumber() != null;
        } catch (IOException e) {
            LOG.warn("Cannot read the installation's build: " + e.getMessage());
            return false;
        }
    }
}

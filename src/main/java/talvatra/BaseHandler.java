package talvatra;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** A quiet listener of the background fetch of a new version: it logs how the fetch goes and answers from the licence in force; subclasses hear each fetch start. */
abstract class BaseHandler implements UpdateFetchListener {

    private static final Logger LOG = LoggerFactory.getLogger("talvatra.update");

    /** Answers what the licence and the installation allow, by the same rules as the fetch notices. */
    private final UpdateFetchNotifier allowance;

    BaseHandler(@NotNull LicenseManager licenses) {
        // Used only for the licence and installation answers below; the handler does its own
        // logging.
        this.allowance = new UpdateFetchNotifier(licenses, null);
    }

    /** The fetch of the version with the given build has started. */
    public abstract void handle(@NotNull String version, int build);

    @Override
    public void onFetchStarted(@NotNull String version, int build) {
        // Each fetch start is passed on to handle; failures and completions are only logged.
        handle(version, build);
    }

    @Override
    public void onFailure(@NotNull FailureReason reason, @NotNull String title, @NotNull String message) {
        // Failures are logged at info level and not shown to the user, as this listener is quiet.
        LOG.info("Fetching a new version: " + reason + ": " + title + " " + message);
    }

    @Override
    public void onUpgraded(@NotNull String version, @NotNull String product, int build, boolean installationUpdateRequired) {
        LOG.info("Version " + version + " (build " + build + ") of " + product + " fetched; installation update required: " + installationUpdateRequired);
    }

    @Override
    public void onUpgrade(@NotNull String version, @NotNull String product, int build) {
        LOG.info("Upgrade of the installation to version " + version + " (build " + build + ") of " + product + " is prepared.");
    }

    @Override
    public boolean isCoveredByLicense(@NotNull String product, @Nullable String licenseId) {
        // Defers to the notifier, so these answers match the ones the fetch notices give.
        return allowance.isCoveredByLicense(product, licenseId);
    }

    @Override
    public boolean canInstallUpgrade() {
        return allowance.canInstallUpgrade();
    }
}

package talvatra;

import org.jetbrains.annotations.NotNull;

/** What the running session knows of its user's entitlement: the licence in force now. */
public final class SessionData {

    private final LicenseManager licenseManager;

    public SessionData(@NotNull LicenseManager licenseManager) {
        this.licenseManager = licenseManager;
    }

    /** The licence in force now; with none, the free Foundation edition. */
    @NotNull
    public License getLicense() {
        // Asked of the manager on every call, so a licence change is seen at once.
        return licenseManager.getLicense();
    }
}

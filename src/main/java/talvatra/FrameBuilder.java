package talvatra;

import org.jetbrains.annotations.NotNull;

/** Builds the parts that application windows share: their named roots, and the licence in force that their notices tell of. */
public final class FrameBuilder {

    @NotNull
    private final LicenseManager licenseManager;

    public FrameBuilder(@NotNull LicenseManager licenseManager) {
        this.licenseManager = licenseManager;
    }

    /** A root for a window of the given name. */
    @NotNull
    public ProjectRoot createRoot(@NotNull String name) {
        // A new root on every call; two calls with the same name give two distinct roots.
        return new ProjectRoot(name);
    }

    /** The licence in force now. */
    @NotNull
    public License getLicense() {
        // Asked of the licence manager on each call, so a licence changed later is seen.
        return licenseManager.getLicense();
    }
}

package talvatra;

import org.jetbrains.annotations.NotNull;

/** Builds the parts that application windows share: their named roots, each bound to the licence in force. */
public final class FrameBuilder {

    @NotNull
    private final LicenseManager licenseManager;

    public FrameBuilder(@NotNull LicenseManager licenseManager) {
        this.licenseManager = licenseManager;
    }

    /** A root for a window of the given name, under the licence in force now. */
    @NotNull
    public ProjectRoot createRoot(@NotNull String name) {
        return new ProjectRoot(name, licenseManager.getLicense());
    }

    /** The licence in force now. */
    @NotNull
    public License getLicense() {
        return licenseManager.getLicense();
    }
}

package talvatra;

import org.jetbrains.annotations.NotNull;

/** A prepared upgrade of the installation: the product, its version and build, and whether it was fetched as a partial update. */
public final class UpgradeInfo {

    private final String product;
    private final String version;
    private final int build;
    private final boolean partial;

    /**
     * The product comes before the version, unlike UpgradeHandler.onUpgrade; both are Strings, so
     * a swap compiles.
     */
    public UpgradeInfo(@NotNull String product, @NotNull String version, int build, boolean partial) {
        this.product = product;
        this.version = version;
        this.build = build;
        this.partial = partial;
    }

    @NotNull
    public String getProduct() {
        return product;
    }

    @NotNull
    public String getVersion() {
        return version;
    }

    public int getBuild() {
        return build;
    }

    /** Whether the upgrade is judged against the target build rather than the base build. */
    public boolean isPartial() {
        return partial;
    }
}

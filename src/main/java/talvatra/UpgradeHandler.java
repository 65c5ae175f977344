package talvatra;

import org.jetbrains.annotations.NotNull;

/** Is handed a prepared upgrade of the installation that is now to be carried out. */
public interface UpgradeHandler {

    /**
     * The version comes before the product here, while UpgradeInfo takes the product first; both
     * are Strings, so a swap compiles.
     */
    void onUpgrade(@NotNull String version, @NotNull String product, int build);
}

package talvatra;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** Hears how the background fetch of a new version goes, and says what the license and the installation allow. */
public interface UpdateFetchListener extends UpgradeHandler {

    /** The fetch failed or was put off; title and message are meant for the user. */
    void onFailure(@NotNull FailureReason reason, @NotNull String title, @NotNull String message);

    /**
     * Told when the fetch of the given version and build begins.
     */
    void onFetchStarted(@NotNull String version, int build);

    /**
     * The fetched version is in place.
     *
     * @param installationUpdateRequired whether it only takes effect after the installation is upgraded
     */
    void onUpgraded(@NotNull String version, @NotNull String product, int build, boolean installationUpdateRequired);

    /** Whether the license allows the version of the product with the given license id. */
    boolean isCoveredByLicense(@NotNull String product, @Nullable String licenseId);

    /** Whether the installation may be upgraded now. */
    boolean canInstallUpgrade();
}

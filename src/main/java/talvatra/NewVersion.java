package talvatra;

import java.net.URL;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** A new version of the program announced by the update server: its version and build, the page it is downloaded from, and, when it can be fetched in the background, the address of its control file. */
final class NewVersion {
    private final String version;
    private final int build;
    private final String location;
    /**
     * Null means the version cannot be fetched in the background.
     */
    @Nullable
    private final URL controlUrl;
    /**
     * The upper limit, in seconds, on how long the background fetch is put off.
     */
    private final int maxDelaySeconds;

    NewVersion(@NotNull String version, int build, @NotNull String location, @Nullable URL controlUrl, int maxDelaySeconds) {
        this.version = version;
        this.build = build;
        this.location = location;
        this.controlUrl = controlUrl;
        this.maxDelaySeconds = maxDelaySeconds;
    }

    @NotNull
    String getVersion() {
        return version;
    }

    int getBuild() {
        return build;
    }

    /** The download page, as the server gives it (possibly relative to the check address). */
    @NotNull
    String getLocation() {
        return location;
    }

    /** The control file to fetch the version from, or null when it has to be installed by hand. */
    @Nullable
    URL getControlUrl() {
        return controlUrl;
    }

    /** How long, in seconds, the background fetch may be put off. */
    int getMaxDelaySeconds() {
        return maxDelaySeconds;
    }
}

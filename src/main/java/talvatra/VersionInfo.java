package talvatra;

import org.jetbrains.annotations.NotNull;

/** The latest build of the running version as the update server reports it: version, build, installer address with its checksum, and the page describing the build. */
final class VersionInfo {
    private final String version;
    private final int build;
    private final String url;
    private final String checksum;
    private final String source;

    /**
     * All values are taken as the update server reports them; none is checked here.
     */
    VersionInfo(@NotNull String version, int build, @NotNull String url, @NotNull String checksum, @NotNull String source) {
        this.version = version;
        this.build = build;
        this.url = url;
        this.checksum = checksum;
        this.source = source;
    }

    @NotNull
    String getVersion() {
        return version;
    }

    int getBuild() {
        return build;
    }

    /** Where the installer is downloaded from. */
    @NotNull
    String getUrl() {
        return url;
    }

    /** The SHA-256 checksum of the installer, in hex. */
    @NotNull
    String getChecksum() {
        return checksum;
    }

    /** The page that describes the build. */
    @NotNull
    String getSource() {
        return source;
    }
}

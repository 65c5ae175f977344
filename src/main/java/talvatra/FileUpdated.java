package talvatra;

import org.jetbrains.annotations.NotNull;

/** A single file of the installation that has a newer copy on the update server: its path in the installation, the version it belongs to, its checksum and its address. */
final class FileUpdated {
    private final String path;
    private final String version;
    private final String checksum;
    private final String url;

    /**
     * All four values are kept as given; nothing here checks the checksum's format or the path's
     * separators.
     */
    FileUpdated(@NotNull String path, @NotNull String version, @NotNull String checksum, @NotNull String url) {
        this.path = path;
        this.version = version;
        this.checksum = checksum;
        this.url = url;
    }

    /** The path relative to the installation directory, with '/' separators. */
    @NotNull
    String getPath() {
        return path;
    }

    /**
     * The version this new copy belongs to, not the version now installed.
     */
    @NotNull
    String getVersion() {
        return version;
    }

    /** The SHA-256 checksum of the new copy, in hex. */
    @NotNull
    String getChecksum() {
        return checksum;
    }

    @NotNull
    String getUrl() {
        return url;
    }
}

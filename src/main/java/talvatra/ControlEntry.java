package talvatra;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** One file of a build as its control file lists it: its place in the installation, its checksum, and where its data is fetched from and kept in the update repo. */
final class ControlEntry {
    private final RepoPath target;
    private final String checksum;
    @Nullable
    private final String repoPath;
    @Nullable
    private final String url;

    /**
     * A fetch needs both repoPath and url; with either of them null, the entry's data is not
     * fetched.
     */
    ControlEntry(@NotNull RepoPath target, @NotNull String checksum, @Nullable String repoPath, @Nullable String url) {
        this.target = target;
        this.checksum = checksum;
        this.repoPath = repoPath;
        this.url = url;
    }

    /** The file's path in the installation. */
    @NotNull
    RepoPath getTarget() {
        return target;
    }

    /** The SHA-256 checksum of the file, in hex. */
    @NotNull
    String getChecksum() {
        // Compared without regard to case, so upper- or lower-case hex both match the computed
        // checksum.
        return checksum;
    }

    /** The name of the file's data in the update repo, or null for a file the build keeps unchanged. */
    @Nullable
    String getRepoPath() {
        return repoPath;
    }

    /** Where the data is fetched from, or null for a file the build keeps unchanged. */
    @Nullable
    String getUrl() {
        return url;
    }
}

package talvatra;

import java.io.File;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Working copy status of a single path.
 */
public class WcStatus {

    private final File file;
    private final RepositoryLocation location;
    private final Boolean copyFlag;
    private final SvnUrl lockInfo;
    private final StatusData statusData;

    /**
     * True only when a status exists and its copy flag is exactly TRUE; a null flag counts as
     * false.
     */
    public static boolean isFlagged(SelectionItem file) {
        WcStatus status = file.getWcStatus();
        return status != null && Boolean.TRUE.equals(status.getCopyFlag());
    }

    public static WcStatus forFile(File wcFile, RepoPath path, RepositoryLocation config) {
        // The location must point at the same path the status is built for.
        Preconditions.check(config.getPath().equals(path));
        // The environment is created but not kept; the status records no environment.
        DefaultEnvironment env = DefaultEnvironment.create(wcFile, "");
        return new WcStatus(wcFile, env, null, null, null, config);
    }

    /**
     * @param wcFile Must be not-null
     * @param env Must be not-null
     * @param lockInfo Can be null
     * @param statusData Can be null
     * @param config Must be not-null
     */
    public WcStatus(@NotNull File wcFile, @NotNull CommandEnvironment env, Boolean copyFlag,
                    @Nullable SvnUrl lockInfo, @Nullable StatusData statusData, @NotNull RepositoryLocation config) {
        this.file = wcFile;
        this.copyFlag = copyFlag;
        this.lockInfo = lockInfo;
        this.statusData = statusData;
        this.location = config;
    }

    @Override
    public String toString() {
        return location.getPath().toString();
    }

    public File getFile() {
        return file;
    }

    @Nullable
    public Boolean getCopyFlag() {
        return copyFlag;
    }

    @Nullable
    public SvnUrl getLockInfo() {
        return lockInfo;
    }

    /**
     * Null when there is no status data.
     */
    @Nullable
    public SvnUrl getRemoteInfo() {
        return statusData != null ? statusData.getUrl() : null;
    }

    @Nullable
    public StatusData getStatusData() {
        return statusData;
    }

    /**
     * Returns the path of this status' location.
     */
    public @NotNull RepoPath getPath() {
        return location.getPath();
    }

    /**
     * Merely forwards to {@link RepositoryLocation#append}.
     *
     * @param localPath the path to append to this status' location
     */
    public @NotNull RepositoryLocation resolveUrl(@NotNull RepoPath localPath) {
        return RepositoryLocation.append(this.location, localPath);
    }
}

package talvatra;

import org.jetbrains.annotations.NotNull;

/** The node chosen in a repository browser: its path, and whether it is a directory. */
public class NodeTarget {
    private final RepoPath path;
    private final boolean directory;

    public NodeTarget(@NotNull RepoPath path, boolean directory) {
        this.path = path;
        this.directory = directory;
    }

    @NotNull
    public RepoPath getPath() {
        return path;
    }

    public boolean isDirectory() {
        return directory;
    }

    @Override
    public String toString() {
        // A directory shows as the path's text followed by "/".
        return path + (directory ? "/" : "");
    }
}

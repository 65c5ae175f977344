package talvatra;

import java.util.Objects;

import org.jetbrains.annotations.NotNull;

/** A path that a status scan is asked for, with how far the scan reaches from it. Equal when path and reach are. */
public final class PathEntry {
    private final RepoPath path;
    private final ChangeKind4 kind;

    public PathEntry(@NotNull RepoPath path, @NotNull ChangeKind4 kind) {
        this.path = path;
        this.kind = kind;
    }

    @NotNull
    public RepoPath getPath() {
        return path;
    }

    @NotNull
    public ChangeKind4 getKind() {
        return kind;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof PathEntry && ((PathEntry) other).path.equals(path) && ((PathEntry) other).kind == kind;
    }

    @Override
    public int hashCode() {
        return Objects.hash(path, kind);
    }

    @Override
    public String toString() {
        return path + " (" + kind + ")";
    }
}

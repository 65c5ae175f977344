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

    /** The entry with its path, given relative to the base, made a full path below the base; the reach stays. */
    @NotNull
    public static PathEntry rebase(@NotNull PathEntry entry, @NotNull RepoPath base) {
        // Only the path changes; the reach is carried over as it is.
        return new PathEntry(RepoPath.combine(base, entry.getPath()), entry.getKind());
    }

    /**
     * True if the path lies within the entry's reach: the entry's path itself, everything below it
     * for INFINITY, its children for IMMEDIATES, its file children (isFile) for FILES.
     */
    public static boolean matches(@NotNull PathEntry entry, @NotNull RepoPath path, boolean isFile) {
        // The entry's own path matches whatever its reach, EMPTY included.
        if (entry.path.equals(path)) {
            return true;
        }
        if (entry.kind == ChangeKind4.INFINITY) {
            return entry.path.isAncestorOf(path);
        }
        // The root has no parent and so is nobody's child. Only direct children count here; EMPTY
        // matches nothing but the path itself.
        boolean child = !path.isRoot() && entry.path.equals(path.getParent());
        return child && (entry.kind == ChangeKind4.IMMEDIATES || (isFile && entry.kind == ChangeKind4.FILES));
    }

    @Override
    public boolean equals(Object other) {
        // Must agree with hashCode, which is built from the same two values.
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

package talvatra;

import java.util.Objects;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * One changed path of a revision as a pair of locations to compare: the path relative to the
 * compared base, where it was before the revision and where it is after it, and how it changed.
 * Pairs are equal when their path and locations are.
 */
public final class MergeSourcePair {
    private final RepoPath path;
    private final LockInfo before;
    private final LockInfo after;
    /**
     * Not part of equals or hashCode, so changing it keeps a pair's place in a hash set, and pairs
     * that differ only in action are equal.
     */
    @Nullable
    private ChangeAction action;

    /**
     * The action starts as null until setAction is called.
     */
    public MergeSourcePair(@NotNull RepoPath path, @NotNull LockInfo before, @NotNull LockInfo after) {
        this.path = path;
        this.before = before;
        this.after = after;
    }

    @NotNull
    public RepoPath getPath() {
        return path;
    }

    /** The location before the revision: the copy source, or the same URL one revision earlier. */
    @NotNull
    public LockInfo getBefore() {
        return before;
    }

    /** The location the revision made. */
    @NotNull
    public LockInfo getAfter() {
        return after;
    }

    @Nullable
    public ChangeAction getAction() {
        return action;
    }

    public void setAction(@Nullable ChangeAction action) {
        this.action = action;
    }

    @Override
    public boolean equals(Object other) {
        if (!(other instanceof MergeSourcePair)) {
            return false;
        }
        MergeSourcePair that = (MergeSourcePair) other;
        return path.equals(that.path) && before.equals(that.before) && after.equals(that.after);
    }

    @Override
    public int hashCode() {
        // Uses the same three fields as equals, so equal pairs hash alike.
        return Objects.hash(path, before, after);
    }

    @Override
    public String toString() {
        return path + " (" + before + " -> " + after + ")";
    }
}

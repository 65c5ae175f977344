package talvatra;

import java.util.Objects;

import org.jetbrains.annotations.NotNull;

/** A change reported for a path that a node has not taken in yet: the path and how far below it the change reaches. */
public final class ChangeRecord {

    @NotNull
    private final RepoPath path;
    @NotNull
    private final ChangeKind4 reach;

    public ChangeRecord(@NotNull RepoPath path, @NotNull ChangeKind4 reach) {
        this.path = path;
        this.reach = reach;
    }

    @NotNull
    public RepoPath getPath() {
        return path;
    }

    @NotNull
    public ChangeKind4 getReach() {
        return reach;
    }

    @Override
    public boolean equals(Object other) {
        if (!(other instanceof ChangeRecord)) {
            return false;
        }
        ChangeRecord record = (ChangeRecord) other;
        // Records are equal only when both path and reach match; hashCode uses the same pair.
        return path.equals(record.path) && reach == record.reach;
    }

    @Override
    public int hashCode() {
        return Objects.hash(path, reach);
    }

    @Override
    public String toString() {
        // Renders as the path, a space, and the reach's name in parentheses.
        return path + " (" + reach + ")";
    }
}

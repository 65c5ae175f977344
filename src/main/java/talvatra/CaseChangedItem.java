/*
 * Holds one working path as a committable item that never reports a conflict; its string form puts
 * a fixed label before the path.
 */
package talvatra;

import org.jetbrains.annotations.Nullable;

public final class CaseChangedItem implements CommittableItem {
    private final WorkingPath path;

    public CaseChangedItem(WorkingPath path) {
        this.path = path;
    }

    @Override
    public WorkingPath getPath() {
        return path;
    }

    @Override
    @Nullable
    public RepoPath getConflict() {
        return null;
    }

    @Override
    public String toString() {
        return "Case-changed " + path;
    }
}

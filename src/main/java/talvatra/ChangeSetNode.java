package talvatra;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** The node of one change set in a project's change-set tree. */
public interface ChangeSetNode extends ChangeSetItem {

    @NotNull
    ChangeSetInfo getChangeSetInfo();

    @NotNull
    default ChangeSetInfo getChangeSet() {
        // An alias of getChangeSetInfo; it always returns the same value, and never null.
        return getChangeSetInfo();
    }

    /** The working-copy node the change set node stands on; null when it has none. */
    @Nullable
    PathNode getNode();
}

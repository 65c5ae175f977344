package talvatra;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** Gives what a compare view shows for the node a navigator lands on: the node's key and its diff setup. */
interface NodeDiffProvider {

    /**
     * The key is what the navigator passes to the context's show.
     */
    @NotNull
    EntryPath getKey();

    /** The setup of the node's diff; isRefresh tells that the node is shown again, changeSet is the change set it belongs to. */
    @NotNull
    DiffSetup createSetup(boolean isRefresh, @Nullable ChangeSet changeSet);
}

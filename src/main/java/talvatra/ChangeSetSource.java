package talvatra;

import org.jetbrains.annotations.Nullable;

/** Where the change sets of a project come from: the manager that holds them, which is also their index by location. */
public interface ChangeSetSource {

    /** Null while the change sets are not loaded. */
    @Nullable
    ChangeSetManager getChangeSetManager();

    /** The change sets by location; the manager itself. */
    @Nullable
    default ChangeSetIndex getIndex() {
        // The manager is its own index, so this is null exactly while the change sets are not
        // loaded.
        return getChangeSetManager();
    }
}

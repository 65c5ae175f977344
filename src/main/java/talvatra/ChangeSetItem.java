package talvatra;

import org.jetbrains.annotations.Nullable;

/** An item of a project's change-set tree: a file, a directory, a group or a change set itself. */
public interface ChangeSetItem extends SelectionItem {

    /** The working copy the item belongs to; null for an item outside every working copy. */
    @Nullable
    WorkingCopyModel getWorkingCopyModel();
}

package talvatra;

import org.jetbrains.annotations.NotNull;

/** The merge-info changes a computation found, as the command that writes them. */
public interface MergeResult {

    /** True when some item's merge info would change. */
    boolean hasChanges();

    /** The command that writes the changes to the working copy. */
    @NotNull
    Command getChanges();
}

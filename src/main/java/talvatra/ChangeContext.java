package talvatra;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** What actions on a change of the transactions view work with: the selected entry, its revision, and where to run tasks. */
public interface ChangeContext {

    /** True while the view the context belongs to is shown and active. */
    boolean isActive();

    /** The selected change entry, null when none is selected. */
    @Nullable
    StatusEntry getEntry();

    /** The holder of the revision the selected entry belongs to. */
    @NotNull
    WorkingCopyHolder getRevisionInfo();

    /** Where the context's background tasks are submitted. */
    @NotNull
    ChangeNotifier getTasks();
}

package talvatra;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** What actions on a change of the transactions view work with: the selected entry, its revision, and where to run tasks. */
public interface ChangeContext {

    /** True while the view the context belongs to is shown and active. */
    boolean isActive();

    /** The selected change entry, null when none is selected. */
    @Nullable
    OutputEntry getEntry();

    /** The holder of the revision the selected entry belongs to. */
    @NotNull
    WorkingCopyHolder getRevisionInfo();

    /** Where the context's background tasks are submitted. */
    @NotNull
    ChangeNotifier getTasks();

    /** The rules that decide whether the actions on changes are offered for this context at all. */
    @NotNull
    Rules rules();

    /** True when the selected entry is one the command skipped. */
    boolean isSkipped();

    /** The selected category, null when none is selected. */
    @Nullable
    Category getCategory();

    /** The entries (OutputEntry) the selection covers: the selected entry, or with all set and a category selected, every entry of the category. */
    @NotNull
    List scoped(boolean all);

    /** Whether a context offers the actions on its changes. */
    interface Rules {
        /**
         * True when the context's change actions apply; a false answer rules them out whatever
         * entry or category is selected.
         */
        boolean matches();
    }
}

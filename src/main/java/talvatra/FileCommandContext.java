package talvatra;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** What a command started on a file selection works with: the project and working copy of the selection, its revision, and the view shown for the command. */
public interface FileCommandContext {

    /** The view already shown for the command, or a new one from the factory; null when no view can be shown. */
    @Nullable
    Command2 getOrCreateView(@NotNull ViewFactory factory);

    @Nullable
    Project getProject();

    @Nullable
    WorkingCopy getWorkingCopy();

    /** The revision of the selected item, null for HEAD. */
    @Nullable
    Long getRevisionInfo();
}

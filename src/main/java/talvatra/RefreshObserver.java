package talvatra;

import org.jetbrains.annotations.NotNull;

/** Follows the scans of a working copy model: their start, each changed node and their end. */
public interface RefreshObserver {

    /** A scan of the model begins. */
    void refreshStarted(@NotNull WorkingCopyModel model);

    /** The scan changed the node, a directory or path node of the model. */
    void nodeChanged(@NotNull WorkingCopyModel model, @NotNull Object node);

    /** The scan has ended, for the reason given. */
    void refreshFinished(@NotNull WorkingCopyModel model, @NotNull RefreshMode mode);
}

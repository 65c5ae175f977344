package talvatra;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** Turns the revision graph input built in the background into the work that shows the graph on the UI thread. */
public interface GraphCallback {
    /**
     * @param entry     the item the graph was built for, with its context and module roots
     * @param graphRoot the location the graph covers
     * @param input     the graph's nodes, before layout
     * @return the work to run on the UI thread, or null for none
     */
    @Nullable
    EdtAction build(@NotNull NodeEntry entry, @NotNull SvnUrl graphRoot, @NotNull RevisionGraphInput input, @NotNull LogContext context,
                    @NotNull ClientContext session);
}

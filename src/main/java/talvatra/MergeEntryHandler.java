package talvatra;

import org.jetbrains.annotations.NotNull;

/** Acts on the file chosen in a merge window's list: the item at its revision, with the window's log context. */
public interface MergeEntryHandler {

    /**
     * @param entry     the chosen file at the revision of its merge
     * @param single    whether the file is taken alone rather than with the directories of the merge
     * @param context   the log context of the merge window
     * @param displayer the owner of the dialogs the handler shows
     */
    void handle(@NotNull NodeEntry entry, boolean single, @NotNull LogContext context, @NotNull DialogDisplayer displayer);
}

package talvatra;

import org.jetbrains.annotations.NotNull;

/** Told when the user asks, in an annotated view, for the history of the file as it was at a revision. */
public interface HistoryListener {

    /**
     * The item names the file and the revision it was seen at.
     */
    void showHistory(@NotNull RevisionedItem item);
}

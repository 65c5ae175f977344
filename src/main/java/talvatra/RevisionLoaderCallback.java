package talvatra;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * Receives the revisions the revision chooser's log loader has read for a location: keeps them in
 * the revision cache, so reopening the chooser at the same location needs no new log, and shows
 * them in the chooser on the UI thread.
 */
final class RevisionLoaderCallback {
    private final RevisionChooserDialog dialog;
    private final RevisionCache cache;
    private final RevisionSelectionListener listener;

    RevisionLoaderCallback(@NotNull RevisionChooserDialog dialog, @NotNull RevisionCache cache, @NotNull RevisionSelectionListener listener) {
        this.dialog = dialog;
        this.cache = cache;
        this.listener = listener;
    }

    /**
     * The revisions read so far for the location; complete once the log has no older entries.
     * A log that stopped early (at a copy) counts as complete only when the listener accepts the
     * revision it stopped at.
     */
    public void onLoaded(@NotNull RevisionLocation location, @NotNull List revisions, boolean complete, long stoppedAt) {
        // This copy is what both the cache and the UI runnable share, so later changes to the
        // loader's list reach neither.
        final List rows = new ArrayList(revisions);
        // isValid is asked only when the log did not reach its oldest entry.
        cache.store(location, rows, complete || listener.isValid(stoppedAt));
        // The chooser may close before this runs, so disposal is checked on the UI thread.
        Environment.runOnEdt(() -> {
            if (!dialog.isDisposed()) {
                dialog.setSelectedRevisions(rows);
            }
        }, dialog);
    }
}

package talvatra;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The details under the transactions table: how many revisions the table shows, for one location
 * group or for all, and how many of its paths are selected, shown on the window's status bar.
 */
public final class DetailsPanel {

    private final RevisionPanel2 table;
    @Nullable
    private final LocationGroup group;
    private final LogTarget target;
    @Nullable
    private final TransferPanel statusBar;

    /**
     * @param group     the group whose revisions are counted, or null for all groups
     * @param statusBar where the counts are shown; null when the window has no status bar yet
     */
    public DetailsPanel(@NotNull RevisionPanel2 table, @NotNull ViewHost host, @Nullable LocationGroup group, @NotNull LogTarget target, @Nullable TransferPanel statusBar, @NotNull TaskRunner taskRunner) {
        this.table = table;
        this.group = group;
        this.target = target;
        this.statusBar = statusBar;
    }

    /** The number of revisions shown, for the group or for all groups. */
    public long getRevisionCount() {
        if (group != null) {
            return table.getRevisionCount(group);
        }
        List items = table.getRevisionItems();
        return items == null ? 0 : items.size();
    }

    /** Shows the current counts on the status bar; runs on the UI thread. */
    public void refresh() {
        Environment.assertInEdt();
        if (statusBar == null || statusBar.getControl().isDisposed() || table.isDisposed()) {
            return;
        }
        long revisions = getRevisionCount();
        int selected = target.getSelectedPaths().size();
        statusBar.getControl().setToolTipText(revisions + " revision(s), " + selected + " path(s) selected");
    }
}

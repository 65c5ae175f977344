package talvatra;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The details under the transactions table: how many revisions the table shows, for one location
 * group or for all, and how many of its paths are selected, shown on the window's status bar; and
 * the table's selected revisions, which the window's commands act on.
 */
public final class DetailsPanel implements CommandSelection {

    private final RevisionPanel2 table;
    private final ViewHost host;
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
        this.host = host;
        this.group = group;
        this.target = target;
        this.statusBar = statusBar;
    }

    /** The number of revisions shown, for the group or for all groups. */
    public long getRevisionCount() {
        // A group's count comes from the table. For all groups it is the number of revision items,
        // or 0 when the table has none.
        if (group != null) {
            return table.getRevisionCount(group);
        }
        List items = table.getRevisionItems();
        return items == null ? 0 : items.size();
    }

    /** The selected revisions of the table, each a {@link RevisionItem} at its location's root; with includeUnversioned false, those without a URL are left out. */
    @Override
    @NotNull
    public List listEntries(boolean includeUnversioned) {
        List entries = new ArrayList();
        // Only selected rows holding a ChangeList become entries; other rows are skipped.
        for (Object node : table.getTreeView().getSelectedNodes()) {
            Object value = ((TreeNode) node).getValue();
            if (value instanceof ChangeList) {
                ChangeList changeList = (ChangeList) value;
                RevisionItem item = new RevisionNode(changeList.getRootUrl(), null, changeList.getEntry(), true, null, 0);
                // An item with no repository, whose entry also has no URL, counts as unversioned
                // and is kept only when asked for.
                if (includeUnversioned || item.getRepository() != null || changeList.getEntry().getUrl() != null) {
                    entries.add(item);
                }
            }
        }
        return entries;
    }

    /** The table's rows are revisions, which count as selectable entries only. */
    @Override
    @NotNull
    public List listEntriesFiltered(boolean selectable, boolean unselectable, boolean includeUnversioned) {
        return selectable ? listEntries(includeUnversioned) : Collections.emptyList();
    }

    @Override
    @NotNull
    public List getEntries() {
        // Selectable entries only, with unversioned ones left out.
        return listEntriesFiltered(true, true, false);
    }

    /** A revision is shown for itself: its URL at its revision, below its location's root. */
    @Override
    @NotNull
    public NodeEntry getEntryInfo(@NotNull RevisionItem entry) {
        // The entry's URL is passed in both path positions.
        return new NodeEntry(new LockInfo(entry.getUrl(), entry.getRevision().getRevision()), entry.getRepository(), entry.getUrl(), entry.getUrl());
    }

    /** The transactions window has no merge information, so no entry has a merge target. */
    @Override
    @Nullable
    public MergeSource getEntryTarget(@NotNull RevisionItem entry) {
        return null;
    }

    /** The entries already name their repository locations, so the command runs as it is. */
    @Override
    @NotNull
    public Command resolveTarget(@NotNull Command command) {
        return command;
    }

    @Override
    @NotNull
    public LogContext getContext() {
        return host.getTaskManager();
    }

    @Override
    public boolean isEmpty() {
        // The selection is read anew on each call, so the answer follows the user's current
        // selection.
        return getEntries().isEmpty();
    }

    /** The clients of the window's log context. */
    @Override
    @NotNull
    public ItemRevision getItemRevision() {
        LogContext context = getContext();
        // A new ItemRevision is built on each call from the log context's repository, config and
        // settings.
        return RepositoryItemRevision.of(context.getFileRange().getRepository(), context.getCredentials().getConfig(), context.getCredentials().getSettings());
    }

    /** Shows the current counts on the status bar; runs on the UI thread. */
    public void refresh() {
        // The widgets may be touched only on the UI thread.
        Environment.assertInEdt();
        // Once the status bar or the table is disposed, the call does nothing.
        if (statusBar == null || statusBar.getControl().isDisposed() || table.isDisposed()) {
            return;
        }
        long revisions = getRevisionCount();
        int selected = target.getSelectedPaths().size();
        // The counts go into the tooltip, e.g. "12 revision(s), 3 path(s) selected".
        statusBar.getControl().setToolTipText(revisions + " revision(s), " + selected + " path(s) selected");
    }
}

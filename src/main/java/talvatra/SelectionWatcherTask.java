/*
 * Action that passes a NodeEntry for the selected file to a MergeEntryHandler, but only for a file
 * row with a valid revision in the "files" kind. attach must be called before the action can be
 * enabled. It stores the tree and kind selector, registers listeners that call refresh on focus,
 * selection and row changes, and refreshes once. resolveSelectedFile drives both isEnabled and
 * perform: it builds a LockInfo from the source revision URL, with the item's path appended, and
 * the item's revision.
 */
package talvatra;

import org.jetbrains.annotations.Nullable;

final class SelectionWatcherTask
        extends Action {
    private final DialogDisplayer repository;
    private final RevisionSet2 mergeHelper;
    private final MergeEntryHandler resultSink;
    private final LogContext sessionContext;
    private SelectionModel tree;
    private ItemKindSource kindSelector;

    public SelectionWatcherTask(final DialogDisplayer repository, final RevisionSet2 mergeHelper, final MergeEntryHandler resultSink, final LogContext sessionContext) {
        this.repository = repository;
        this.mergeHelper = mergeHelper;
        this.resultSink = resultSink;
        this.sessionContext = sessionContext;
    }

    @Override
    protected void perform() {
        // isEnabled requires a resolved file, so the check here only fails if perform runs while
        // the action is disabled.
        final LockInfo file = (LockInfo)Preconditions.check(resolveSelectedFile());
        final SvnUrl workingRevision = this.mergeHelper.getWorkingRevision();
        // The working revision fills both of the last two NodeEntry arguments.
        final NodeEntry nodeEntry = new NodeEntry(file, this.mergeHelper.getSourceRevision(), workingRevision, workingRevision);
        // single is true for every kind except "directories".
        final boolean single = !"directories".equals(this.kindSelector.getKind());
        this.resultSink.handle(nodeEntry, single, this.sessionContext, this.repository);
    }

    @Override
    protected boolean isEnabled() {
        return super.isEnabled() && resolveSelectedFile() != null;
    }

    public void attach(final SelectionModel tree, final ItemKindSource kindSelector) {
        this.tree = tree;
        this.kindSelector = kindSelector;
        kindSelector.addListener(new FocusListener(this));
        tree.addListener(new SelectionListener4(this));
        tree.addListener(new RowSelectionListener2(this));
        this.refresh();
    }

    @Nullable
    private LockInfo resolveSelectedFile() {
        // Before attach there is no selector, so nothing resolves and the action stays disabled.
        if (this.kindSelector == null) {
            return null;
        }
        final String kind = this.kindSelector.getKind();
        // The "unresolved-sources" kind and any kind other than "files" never resolve a file.
        if ("unresolved-sources".equals(kind)) {
            return null;
        }
        if ("files".equals(kind)) {
            final MergeItem where = (MergeItem)this.tree.getSelectedItem();
            if (where == null) {
                return null;
            }
            final Revision2 file = where.getPrimaryRevision();
            if (file == null) {
                return null;
            }
            final long revision = file.getRevision();
            // A negative revision, for example -1, means there is no file to act on.
            if (revision < 0L) {
                return null;
            }
            // Example: a file path a/b.txt at revision 42 gives the source revision URL with
            // a/b.txt appended, at revision 42.
            return new LockInfo(this.mergeHelper.getSourceRevision().appendPath(file.getPath()), revision);
        }
        else {
            return null;
        }
    }
}

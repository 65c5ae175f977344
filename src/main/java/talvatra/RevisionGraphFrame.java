package talvatra;

import java.text.DateFormat;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** The revision graph window: the copies and merges of an item as a graph, with the message, directories and files of the selected node beside it. */
public final class RevisionGraphFrame extends AbstractLogFrame {
    private final RevisionGraphModel model;
    private final LogContext context;
    private final boolean mergeMode;

    /** Opens a window on the graph built for the entry; in merge mode the graph colours what is merged into the selected node. */
    static void open(@NotNull NodeEntry entry, @NotNull SvnUrl graphRoot, @NotNull RevisionGraphInput input, @NotNull LogContext context, boolean mergeMode) {
        LogEnvironment environment = context.getEnvironment();
        UiSettings2 uiSettings = environment.getUiSettings();
        // The entry's own root wins; the graph root serves only when the entry has none.
        SvnUrl root = entry.getRootUrl() != null ? entry.getRootUrl() : graphRoot;
        RevisionGraphModel model = new RevisionGraphModel(input, null, root, entry.getItem(), graphRoot,
                new DateFormatSettings(environment.getDateFormats().getDateTimeFormat()), new RevisionGraphPreferences(), uiSettings);
        new RevisionGraphFrame(entry, model, context, uiSettings, mergeMode, context.getPathSet().createTitled("revision-graph")).openDialog();
    }

    private RevisionGraphFrame(@NotNull NodeEntry entry, @NotNull RevisionGraphModel model, @NotNull LogContext context, @NotNull UiSettings2 uiSettings, boolean mergeMode, @NotNull DialogBinderApi binder) {
        super(entry, model, context, uiSettings.getLogBounds(), null, binder);
        this.model = model;
        this.context = context;
        this.mergeMode = mergeMode;
        // The title shows the entry's target path in the form the log target formats URLs.
        setTitle("Revision Graph - " + context.getTarget().formatUrl(entry.getTarget().getPath()));
    }

    /** The panes are built with the content; nothing else is needed before the window shows. */
    @Override
    protected void beforeOpen(Shell shell) {
    }

    /** Once the graph is shown, a merge colours it by what is merged into the selected node. */
    @Override
    protected void afterOpen(Shell shell) {
        if (mergeMode) {
            model.setMergeMode();
        }
    }

    /** No control takes the focus first; the window's panes keep their own. */
    @Override
    @Nullable
    protected Control findControl(@NotNull Shell shell) {
        return null;
    }

    @Override
    @Nullable
    public SvnUrl selectionToRevision(RevisionItem item) {
        // The selected item's URL stands for its revision.
        return item.getUrl();
    }

    @Override
    public List getSelectedItems(boolean first, boolean second) {
        // At most one node: both flags are ignored, and an empty list means no node is selected.
        BranchInfo node = model.getSelectedNode();
        return node != null ? Collections.singletonList(node) : Collections.emptyList();
    }

    @Override
    public boolean isRevisionSelectable() {
        // Graph nodes, not log revisions, are selected in this window, so revision selection stays
        // off.
        return false;
    }

    @Override
    protected SelectionListener2 createSelectionListener(@NotNull final LogDetailsPanel panel) {
        return new SelectionListener2() {
            @Override
            public void onSelect(RevisionItem item) {
                // The details pane is filled from the item's log entry and URL.
                LogEntry2 entry = item.getRevision();
                panel.loadMessage(entry.getMessage(), item.getUrl(), context.getHandler());
                DateFormat dateFormat = context.getEnvironment().getDateFormats().getDateTimeFormat();
                // A linked map keeps the row order: revision, time, author, path.
                Map map = new LinkedHashMap();
                map.put(LogStrings2.getRevisionLabel(), String.valueOf(entry.getRevision()));
                Date date = entry.getDate();
                // A missing date is shown as "?".
                map.put(LogStrings2.getTimeLabel(), date != null ? dateFormat.format(date) : "?");
                map.put(LogStrings2.getAuthorLabel(), StringUtils.normalize(entry.getAuthor()));
                map.put(LogStrings2.getPathLabel(), context.getTarget().formatUrl(item.getUrl()));
                panel.setProperties(map);
            }

            @Override
            public void onClear() {
                // With nothing selected the details pane is emptied.
                panel.clear();
            }
        };
    }
}

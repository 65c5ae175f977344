/*
 * Shows the log of one node in a dialog. open builds a LogController from the context and
 * environment, gets a titled binder from the context's window factory, and opens a new LogDialog.
 * The constructor creates the LogEntriesLoader. The frame then calls back: beforeOpen creates the
 * table view, onOpenShell wires toolbar, viewer, filters and the first entries, and afterOpen
 * applies the filter. The view field stays null until beforeOpen runs, and findControl,
 * selectionToRevision and onOpenShell all dereference it. When the context carries a range, the
 * entries are reloaded through the same loader that load uses.
 */
package talvatra;

import java.io.File;
import java.text.DateFormat;
import java.util.Collections;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class LogDialog extends AbstractLogFrame implements EntryLoadCallback {
    private final LogMessageHandler handler;
    private final LogController model;
    private final LogContext context;
    private final boolean multiSelect;
    private final List paths;
    private final RevisionNode selection;

    /**
     * Shared by load, by the table view and by the range reload queued in onOpenShell, so every
     * reload goes through one loader.
     */
    private final LogEntriesLoader loader;

    /**
     * Set in beforeOpen and detached in onDetach.
     */
    private LogTableView view;

    public static void open(@NotNull NodeEntry nodeEntry, @NotNull List paths, RevisionNode selection, @NotNull LogContext context, boolean multiSelect, @Nullable MergeInfoSource mergeInfoSource, @NotNull UiSettings2 uiSettings) {
        LogEnvironment environment = context.getEnvironment();

        // The environment's filter configuration is cast to FilterSettings, so it must be of that
        // type or open fails with a ClassCastException.
        final LogController model = new LogController(
                nodeEntry,
                context.getTarget(),
                context.getHandler(),
                new DateFormatSettings(environment.getDateFormats().getDateTimeFormat()),
                environment.getTableContainer(),
                (FilterSettings) environment.getReportSettings().getFilterConfiguration());
        DialogBinderApi binder = context.getPathSet().createTitled("log");
        new LogDialog(nodeEntry, model, context, multiSelect, mergeInfoSource, uiSettings, paths, selection, binder).openDialog();
    }

    private LogDialog(@NotNull NodeEntry nodeEntry, @NotNull LogController logFrameController, @NotNull LogContext context, boolean multiSelect, @Nullable MergeInfoSource mergeInfoSource, @NotNull UiSettings2 uiSettings, List paths, RevisionNode selection, DialogBinderApi binder) {
        super(nodeEntry, logFrameController, context, uiSettings.getLogBounds(), mergeInfoSource, binder);
        this.model = logFrameController;
        this.context = context;
        this.multiSelect = multiSelect;
        this.paths = paths;
        this.selection = selection;
        this.handler = context.getHandler();
        ContextWrapper wrapper = new ContextWrapper(this);
        // The loader gets a wrapper around this dialog, and the context's sort order, which is
        // CACHE_AS_IS when the repository log is disabled.
        this.loader = new LogEntriesLoader(nodeEntry, wrapper, context.getSortOrder(), context.getRepositoryRoot(), logFrameController.getModel(), getWindow());
        // The title shows the node's target path formatted by the context's URL formatter.
        setTitle(LogStrings2.getTitle(context.getTarget().formatUrl(nodeEntry.getTarget().getPath())));
    }

    @Override
    public void load(final long revision, ProgressScope progressScope, final CancelToken credentials) {
        // Goes back to the end of the log's range, or reloads the one revision when the log has none.
        RevisionResolver resolver = context.getRange() != null ? context.getRange() : new FixedRevisionResolver(revision);
        // For example, with no range and revision 120, a FixedRevisionResolver for 120 is used.
        // The loader also receives the entries the model holds now.
        loader.reload(revision, resolver, progressScope, credentials, getBuilder(), model.getModel().getEntries(false));
    }

    @Override
    protected void beforeOpen(Shell shell) {
        // The view needs the controller, loader, window, runnable queue and builder, so those must
        // already exist. Everything later in the dialog's life reaches the table through this
        // object.
        view = new LogTableView(multiSelect, getController(), context, model, this, loader, this, getWindow(), getRunnableQueue(), getBuilder());
        view.initialize();
        view.bindSelection(getFileTree());
    }

    @Override
    public void afterOpen(Shell shell) {
        view.applyFilter(getWindow());
    }

    @Override
    protected Control findControl(@NotNull Shell shell) {
        return view.getTableControl();
    }

    // Prefers the peer URL, then the layout's base or root URL, as long as it covers every changed path.
    @Override
    @Nullable
    public SvnUrl selectionToRevision(final RevisionItem item) {
        // The log table shows revision nodes only.
        final RevisionNode selectedNode = (RevisionNode) item;
        // In the flat view the node's own URL is used, with no widening to a common parent.
        if (view.isFlat()) {
            return selectedNode.getUrl();
        }

        final SvnUrl peer = selectedNode.getPeerRepository();
        if (peer == null) {
            // A node without a peer repository falls back to the environment's root URL.
            return getEnvironment().getRootUrl();
        }

        // containsAll returns true for an entry with no changes, so such a node gets its peer URL.
        if (containsAll(selectedNode, peer)) {
            return peer;
        }

        // Tried only when the peer does not cover every changed path. For example, with peer
        // .../trunk/src and changes under .../trunk/src and .../trunk/doc, a base URL of .../trunk
        // would be chosen next.
        Layout layout = context.getLayouts().findLayout(peer, true);
        if (layout != null) {
            LayoutMapping mapping = layout.getMapping();
            if (mapping != null) {
                LayoutLocation location = mapping.locate(peer);
                SvnUrl candidate = location != null ? mapping.toBaseUrl(location) : null;
                // The mapped base URL is taken only when the mapping found a location for the peer
                // and the result covers every change.
                if (candidate != null && containsAll(selectedNode, candidate)) {
                    return candidate;
                }

                SvnUrl baseUrl = layout.getRootUrl();
                // The layout's root URL must both contain the peer and cover every change.
                if (baseUrl.isAncestorOf(peer) && containsAll(selectedNode, baseUrl)) {
                    return baseUrl;
                }
            }
        }

        // Reached when there is no layout, no mapping, or no candidate covers the changes.
        return getEnvironment().getRootUrl();
    }

    @Override
    public List getSelectedItems(boolean mergeSources, boolean reflected) {
        // Returns an empty list when multiSelect differs from mergeSources and the negation of
        // multiSelect differs from reflected, which means mergeSources equals reflected. Every
        // other combination returns the rows selected in the table.
        return (multiSelect != mergeSources && !multiSelect != reflected) ? Collections.emptyList() : this.model.table.getSelectedItems();
    }

    @Override
    public boolean isRevisionSelectable() {
        return multiSelect;
    }

    @Override
    protected SelectionListener2 createSelectionListener(@NotNull LogDetailsPanel detailsPanel) {
        return new ToggleListener(this, detailsPanel);
    }

    @Override
    protected void onOpenShell(Shell shell) {
        super.onOpenShell(shell);

        // The toolbar and status view are configured before the viewer is created from the shell.
        // The filter and the default items are added before the initial paths and selected node
        // are set.
        getLogView().configure(view.getToolbar(), getStatusView());
        getFileTree().update(view.getToolbar(), view.getActionModel());
        model.setViewer(view.createContent(shell));
        model.addFilter(view.getFilterPanel());
        model.addDefaultItems();
        model.getModel().setEntries(paths, selection);
        // With a range chosen where the log was started, the entries are loaded again from the newest one back to its end.
        final RevisionResolver range = context.getRange();
        if (range != null && !paths.isEmpty()) {
            // Starts at 0 and keeps the largest revision among the paths. For revisions 40, 95 and
            // 71, start is 95. The isEmpty check means the loop always has at least one path to
            // read.
            long newest = 0L;
            for (Iterator it = paths.iterator(); it.hasNext(); ) {
                newest = Math.max(newest, ((RevisionNode) it.next()).getEntry().getRevision());
            }
            final long start = newest;
            // Runs on the runnable queue. Unlike load, it passes an empty list of current entries,
            // and it returns null as the job's result.
            getRunnableQueue().enqueue((progress, cancel) -> {
                loader.reload(start, range, progress, cancel, getBuilder(), Collections.emptyList());
                return null;
            });
        }
    }

    @Override
    protected void onDetach() {
        // The model is reloaded and the view detached before the base class detaches.
        this.model.reload();
        this.view.detach();
        super.onDetach();
    }

    @Override
    protected void onAttach() {
        super.onAttach();
        // Runs after the base class attaches, binding the environment, cache, controller, model,
        // builder and the repository context's clock.
        LogSupport.bind(getEnvironment(), context.getRepositoryRoot(), model, model.getModel(), model.dataSource, getBuilder(), context.getCredentials().getClock());
    }

    public boolean createDirectoriesPane() {
        return model.getModel().isExpanded();
    }

    public void setExpanded(boolean expanded) {
        model.getModel().setExpanded(expanded);
        // refresh2 follows the change so the model's new expanded state is taken up.
        model.refresh2();
    }

    public List createRevisionInfoPane() {
        return model.getModel().getEntries(true);
    }

    /** Where saving the log starts: the project's first root directory, or null (the working directory) when the log has none. */
    @Nullable
    File getSaveDirectory() {
        FileSet roots = context.getRevisions();
        // The null test is made before isEmpty, so a log without a file set yields null instead of
        // failing.
        return roots == null || roots.isEmpty() ? null : (File) roots.getFiles().get(0);
    }

    /** The working copy of the log's repository context, through which the entries are loaded. */
    @NotNull
    WorkingCopyHolder getHolder() {
        return context.getCredentials().getConfig();
    }

    void writeRevisionInfo(@Nullable final RevisionNode node, @NotNull final LogDetailsPanel panel) {
        // With no node the panel is cleared and no properties are set.
        if (node == null) {
            panel.clear();
            return;
        }

        final LogEntry2 entry = node.getEntry();
        panel.loadMessage(entry.getMessage(), node.getUrl(), handler);

        DateFormat dateFormat = context.getEnvironment().getDateFormats().getDateTimeFormat();
        SvnUrl url = node.getUrl();
        // A node without a URL gets an empty path string.
        String pathName = url != null ? model.getRepository().formatUrl(url) : "";

        // A LinkedHashMap keeps the order the properties are put in: revision, time, author, path.
        Map map = new LinkedHashMap();
        map.put(LogStrings2.getRevisionLabel(), String.valueOf(entry.getRevision()));
        Date date = entry.getDate();
        // An entry without a date shows "?".
        map.put(LogStrings2.getTimeLabel(), date != null ? dateFormat.format(date) : "?");
        map.put(LogStrings2.getAuthorLabel(), StringUtils.normalize(entry.getAuthor()));
        map.put(LogStrings2.getPathLabel(), pathName);

        panel.setProperties(map);
    }

    /**
     * True when path is an ancestor of every changed path's URL, and also true when the entry
     * lists no changes.
     */
    private static boolean containsAll(RevisionNode selectedNode, SvnUrl path) {
        LogEntry2 entry = selectedNode.getEntry();
        List changes = entry.getChanges();
        for (Iterator it = changes.iterator(); it.hasNext(); ) {
            PathChange pathChange = (PathChange) it.next();
            if (!path.isAncestorOf(pathChange.getUrl())) {
                return false;
            }
        }
        return true;
    }

    @Nullable
    public SvnUrl resolveUrl(LogItem item) {
        // The item is cast to RevisionItem, so only revision items may be passed.
        return selectionToRevision((RevisionItem) item);
    }
}

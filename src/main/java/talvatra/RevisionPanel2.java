/*
 * Shows the revisions of watched locations in an SWT tree whose hidden root node holds a
 * PanelRootData with the built revision tree, a status message and the filter text. Callers feed
 * revisions per location group through updateGroups, which stores them, passes them to the table
 * context and asks the refresher to run. rebuildTree, which must run on the UI thread, rebuilds
 * the columns when needed, builds the tree with the selected layout, updates the message and
 * expands the nodes. Group data, filter text and custom message are changed under this object's
 * monitor, while tree and message updates are posted to the UI thread through
 * Environment.asyncExec.
 */
package talvatra;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class RevisionPanel2 implements DisposeAware {
    /**
     * Shown when a URL configurator reports it is unconfigured and there is no tree yet.
     */
    private static final Message NO_URLS_MESSAGE = new NoUrlsMessage();
    /**
     * Shown when the navigator needs an index and there is no tree yet.
     */
    private static final Message NO_REVISIONS_MESSAGE = new NoCacheInfoMessage();
    /**
     * Placed in the root data by the constructor, so it shows until the first message update.
     */
    private static final TextMessage DEFAULT_MESSAGE = new TextMessage(RevisionMessages.getInitialMessage());
    /**
     * Shown while a custom message is wanted but neither a custom text nor a tree exists.
     */
    private static final TextMessage REFRESHING_MESSAGE = new TextMessage(Localizer.getText("Refreshing"));

    /**
     * Revisions per location group, filled in updateGroups and emptied in clearGroups.
     */
    private final LocationRevisions groups = new LocationRevisions();
    /**
     * Root node of the tree; its user object is the PanelRootData that rebuildTree and
     * updateMessage fill.
     */
    private final TreeNode holder;
    private final TransactionLayouts layouts;
    final TaskOwner treeView;
    private final ViewSettingsSource filterSource;
    private final LogMessageProvider preferences;
    final RevisionNavigator navigator;
    private final Comparator comparator;
    final UrlConfigurator urlConfigurator;
    private final PanelEnvironment environment;
    private final FilterState revisionSource;
    private final TableContext itemContext;
    private final RevisionResolver resolver;
    private final DelayedTask refresher;
    private final RenderCache listeners = new RenderCache();
    private String filterText;
    private boolean useCustomMessage;
    private String customMessage;
    /**
     * Last column of the current column set; rebuildTree replaces it on each column rebuild and
     * gives it the log message handler on every call.
     */
    private LazyChildrenColumn summaryItem;
    /**
     * Whether groups existed at the last rebuildTree; null before the first one.
     */
    @Nullable
    private Boolean lastHasGroups;

    public RevisionPanel2(FilterState revisionSource, @NotNull TransactionLayouts layouts, TableContext itemContext, @NotNull ViewSettingsSource filterSource, @NotNull LogMessageProvider preferences,
                          @NotNull RevisionNavigator navigator, @Nullable Comparator comparator, UrlConfigurator urlConfigurator, RevisionResolver resolver, PanelEnvironment environment, Composite parent) {
        this.revisionSource = revisionSource;
        this.itemContext = itemContext;
        this.resolver = resolver;
        this.filterSource = filterSource;
        this.preferences = preferences;
        this.navigator = navigator;
        this.comparator = comparator;
        this.urlConfigurator = urlConfigurator;
        this.environment = environment;
        this.layouts = layouts;
        // The root data and node must exist before createTree, which makes the holder the tree's
        // root.
        PanelRootData dataSource = new PanelRootData();
        dataSource.setMessage(DEFAULT_MESSAGE);
        holder = new TreeNode(dataSource);
        treeView = this.createTree(parent, holder);
        setFlag(false);
        // Built after the tree exists; installListeners runs last because it registers on the tree
        // control.
        this.refresher = new RefreshAction2(this, 100, false, this);
        this.installListeners();
    }

    @Override
    public boolean isDisposed() {
        return this.treeView.isDisposed();
    }

    public TaskOwner getTreeView() {
        return this.treeView;
    }

    public void setFlag(boolean selectable) {
    }

    /** Lets the user work in the tree, or keeps it greyed out while the panel is not active. */
    public void setActive(boolean active) {
        this.treeView.getTreeControl().setEnabled(active);
    }

    /** Offers the action in the context menu of the tree's revision rows, after those added before it. */
    public void addAction(@NotNull Action action) {
        this.treeView.addMenuProvider(new PresenterMenuProvider(this, new RevisionActionPresenter() {
            @Override
            public void fillMenu(@NotNull SubmenuBuilder menu, @NotNull List revisions) {
                menu.addAction(action);
            }

            /** Opening a row is not this action's part: it is only a menu entry. */
            @Override
            public void open(@NotNull List revisions) {
            }
        }));
    }

    public void setFilterText(String text) {
        // Only the comparison and store run under the lock, and the message update is posted to
        // the UI thread afterwards. Setting the same text twice posts one update, because the
        // second call returns at once.
        synchronized (this) {
            if (Objects.equals(this.filterText, text)) {
                return;
            } else {
                this.filterText = text;
            }
        }

        Environment.asyncExec(() -> RevisionPanel2.this.updateMessage(), this);
    }

    public synchronized List getRevisionItems() {
        // Keeps only nodes whose value is a ChangeList, that is, the revision rows.
        List nodes = this.treeView.getNodes();
        List list = new ArrayList();
        for (Object node : nodes) {
            TreeNode item = (TreeNode) node;
            if (item.getValue() instanceof ChangeList) {
                list.add(item);
            }
        }

        return list;
    }

    public synchronized List getGroupItems() {
        // Keeps only nodes whose value is a ChangeItem, that is, the group rows.
        List items = this.treeView.getNodes();
        List list = new ArrayList();
        for (Object item : items) {
            TreeNode node = (TreeNode) item;
            if (node.getValue() instanceof ChangeItem) {
                list.add(node);
            }
        }

        return list;
    }

    @Nullable
    public synchronized List getGroupList() {
        return this.groups.getAllRevisions();
    }

    public boolean hasItems() {
        // True as soon as one node holds a ChangeItem or a ChangeList.
        List children = this.treeView.getNodes();
        for (Object child : children) {
            TreeNode node = (TreeNode) child;
            Object data = node.getValue();
            if (data instanceof ChangeItem || data instanceof ChangeList) {
                return true;
            }
        }

        return false;
    }

    public synchronized void setCustomMessage(boolean useIt, String message) {
        // Posts a message update only when the flag or the text differs from what is stored, so
        // repeated equal calls cause no UI work.
        if (this.useCustomMessage != useIt || !Objects.equals(this.customMessage, message)) {
            this.useCustomMessage = useIt;
            this.customMessage = message;
            Environment.asyncExec(() -> RevisionPanel2.this.updateMessage(), this);
        }
    }

    public synchronized void clearGroups() {
        // Iterates over a copy, so removing groups does not change the collection being walked.
        for (LocationGroup group : new ArrayList<>(groups.getGroups())) {
            groups.remove(group);
        }
    }

    public synchronized void updateGroups(@NotNull Map groupItems, @NotNull Map groupLocations) {
        Set visibleGroups = this.revisionSource.getActiveGroups();
        // Groups no longer active in the filter state are removed first, walking a copy for the
        // same reason as in clearGroups.
        for (LocationGroup group : new ArrayList<>(this.groups.getGroups())) {
            if (!visibleGroups.contains(group)) {
                this.groups.remove(group);
            }
        }
        for (Object o : groupItems.keySet()) {
            LocationGroup group = (LocationGroup) o;
            List items = (List) groupItems.get(group);
            SvnUrl location = (SvnUrl) groupLocations.get(group);
            // Each group in groupItems needs a location in groupLocations; a missing one fails
            // this assertion before anything is stored for that group.
            Preconditions.assertNotNull(location);
            this.groups.put(group, items, location, this.resolver);
        }
        List currentGroupList = this.groups.getAllRevisions();
        // A null combined list is passed on as an empty list, so the table context always gets a
        // list.
        this.itemContext.setRevisions(currentGroupList != null ? currentGroupList : Collections.emptyList());
        // Schedules the refresh on the UI thread rather than running it inside this lock.
        this.setLoading(true);
    }

    public synchronized long getRevisionCount(LocationGroup group) {
        return this.groups.getRevisionCount(group);
    }

    public synchronized SvnUrl getGroupLocation(LocationGroup group) {
        return this.groups.getLocation(group);
    }

    public synchronized void setLoading(boolean refreshing) {
        // true posts schedule() to the UI thread; false runs the refresher at once on the calling
        // thread.
        if (refreshing) {
            Environment.asyncExec(() -> refresher.schedule(), this);
        } else {
            this.refresher.runNow();
        }
    }

    public void addListener2(RepaintListener repaintRequester) {
        // Listeners are told at the end of each rebuildTree.
        this.listeners.addListener(repaintRequester);
    }

    public Control getControl() {
        return this.treeView.getTreeControl();
    }

    public Control getFooterControl() {
        return this.treeView.getStatusControl();
    }

    public void setTreeHandler(@NotNull TreeHandler handler) {
        this.treeView.setHandler(handler);
    }

    public void bindActions(RevisionActionPresenter presenter) {
        // The same presenter serves both the context menu and the open event of rows.
        this.treeView.addMenuProvider(new PresenterMenuProvider(this, presenter));
        this.treeView.addOpenListener(new PresenterOpenListener(this, presenter));
    }

    public void bindKeyHandler(Action action) {
        this.treeView.addKeyListener(new KeyActionHandler(this, action));
    }

    public void attachSettingsPanel() {
        // The ungrouped layout has no handler, so nothing is applied while it is selected.
        LayoutHandler handler = this.layouts.getSelectedHandler();
        if (handler != null) {
            handler.apply(this.treeView);
        }
    }

    private void installListeners() {
        // The dispose listener gets both the settings and the listener, tying this registration to
        // the tree control's life.
        DateSettingsListener logSettingsListener = new DateSettingsListener(this);
        DateFormatSettings settings = this.environment.getDateFormatSettings();
        settings.addListener(logSettingsListener);
        this.treeView.getTreeControl().addListener(SWT.Dispose, new DateSettingsDisposer(this, settings, logSettingsListener));
    }

    final void rebuildTree() {
        // Must run on the UI thread because it changes tree columns and nodes.
        Environment.checkUiThread();
        DisplaySettings cfg = this.filterSource.getDisplaySettings();
        // Each flag tells whether its column is wanted; with no display settings every optional
        // column is shown.
        boolean authorChanged = cfg == null || cfg.isShowAuthor();
        boolean revsChanged = cfg == null || cfg.isShowFileCount();
        boolean dateChanged = cfg == null || cfg.isShowTime();
        boolean trunkBranchTagChanged = cfg == null || cfg.isShowTrunkBranchTag();
        // The columns are only rebuilt when the grouping or the set of shown columns differs.
        boolean changed;
        // lastHasGroups is null before the first call, so the first rebuild always builds the
        // columns and with them summaryItem, which later calls rely on.
        changed = lastHasGroups != null && lastHasGroups == this.groups.hasGroups() ? false : true;
        // Each line compares wanted with present: hiding file counts while FileCountColumn is
        // still present gives false != true, so changed becomes true.
        changed |= authorChanged != this.containsItemOfType(RevisionAuthorColumn.class);
        changed |= revsChanged != this.containsItemOfType(FileCountColumn.class);
        changed |= dateChanged != this.containsItemOfType(DateColumn.class);
        changed |= trunkBranchTagChanged != this.containsItemOfType(TrunkBranchTagColumn.class);
        boolean hasGroups = this.groups.hasGroups();
        this.lastHasGroups = hasGroups;
        List itemContainers = null;
        if (changed) {
            int marginWidth = SwtUtil.getMarginWidth(this.getControl());
            itemContainers = new ArrayList();
            // With groups, the location and its name come before the revision column, and the flag
            // passed to RevisionColumn4 differs between the two cases.
            if (hasGroups) {
                itemContainers.add(new LocationColumn(this.itemContext, true, marginWidth));
                // The name of the watched location each revision comes from.
                itemContainers.add(new NameNodeRenderer(this.itemContext));
                itemContainers.add(new RevisionColumn4(this.itemContext, false, marginWidth));
            } else {
                itemContainers.add(new RevisionColumn4(this.itemContext, true, marginWidth));
            }
            if (dateChanged) {
                itemContainers.add(new DateColumn(this.itemContext, this.environment.getDateFormatSettings()));
            }
            if (trunkBranchTagChanged) {
                itemContainers.add(new TrunkBranchTagColumn(this.itemContext));
            }
            if (authorChanged) {
                itemContainers.add(new RevisionAuthorColumn(this.itemContext));
            }
            // File count, entry count and count bar columns are shown or hidden together by the
            // file count setting.
            if (revsChanged) {
                itemContainers.add(new FileCountColumn(this.itemContext));
                itemContainers.add(new EntryCountColumn(this.itemContext));
                itemContainers.add(new FileCountBarColumn(this.itemContext));
            }
            this.summaryItem = new LazyChildrenColumn(this.itemContext);
            itemContainers.add(this.summaryItem);
        }
        LogMessageHandler handler = this.preferences.getHandler();
        // Falls back to a LogEntryWriter when the preferences give no handler.
        if (handler == null) {
            handler = new LogEntryWriter();
        }
        List groups = this.getGroupList();
        this.summaryItem.setFetcher(handler);
        if (changed) {
            TreeNode selection = (TreeNode) this.treeView.getRoot();
            // The root's expanded state is read before setColumns and restored after it, so
            // changing columns keeps the root expanded or collapsed as it was.
            if (selection != null) {
                boolean showElements = this.treeView.isExpanded(selection);
                this.treeView.setColumns(itemContainers);
                this.treeView.setExpanded(selection, showElements);
            }
        }
        ChangeGroup dataNode = null;
        // Without a group list or display settings the root data gets a null tree, which
        // createMessage turns into an empty-state message or none.
        if (groups != null && cfg != null) {
            dataNode = this.layouts.buildTree(groups, this.comparator, this.environment.getFormats().getDateFormat());
        }
        ((PanelRootData) this.holder.getUserObject()).setTree(dataNode);
        // Fires here for the new tree; updateMessage fires again only if message or filter text
        // changed.
        this.holder.fireChanged();
        this.updateMessage();
        CacheNodeProvider expander = new CacheNodeProvider();
        // Expands nodes once the new tree is in place, and only then are listeners told of the
        // finished rebuild.
        TreeSyncer.syncAll(this.treeView, expander, SyncMode.EXPAND);
        this.listeners.notifyListeners(this);
    }

    private boolean containsItemOfType(@NotNull Class cls) {
        List items = this.treeView.getColumns();
        for (Object item : items) {
            if (cls.isInstance(item)) {
                return true;
            }
        }

        return false;
    }

    private void updateMessage() {
        Environment.checkUiThread();
        PanelRootData data = (PanelRootData) this.holder.getUserObject();
        Message message = this.createMessage(data.getTree());
        // Both setters report whether their value changed; the single | makes both run before the
        // test.
        boolean filterChanged = data.setFilterText(this.filterText);
        boolean messageChanged = data.setMessage(message);
        if (filterChanged | messageChanged) {
            this.holder.fireChanged();
        }

        // The root row carries the message, so it is visible only while there is one.
        this.treeView.setRootVisible(message != null);
    }

    @Nullable
    private Message createMessage(ChangeGroup result) {
        synchronized (this) {
            // A custom message or the refreshing hint takes precedence over the summary.
            if (this.useCustomMessage) {
                if (this.customMessage != null) {
                    return new TextMessage(this.customMessage);
                }

                // A custom message without text shows the refreshing hint only until a tree
                // exists; with a tree the checks below decide.
                if (result == null) {
                    return REFRESHING_MESSAGE;
                }
            }
        }

        // These empty states apply only with no tree and are checked in this order: index needed,
        // then no URLs configured, then no message at all.
        if (this.navigator.isIndexRequired() && result == null) {
            return NO_REVISIONS_MESSAGE;
        }

        if (this.urlConfigurator != null && this.urlConfigurator.isUnconfigured() && result == null) {
            return NO_URLS_MESSAGE;
        }

        if (result == null) {
            return null;
        }

        String groupDescription;
        // Group data is read under the same lock that updateGroups and clearGroups hold while
        // changing it.
        synchronized (this) {
            groupDescription = describeGroups(this.groups, this.comparator);
        }
        return new TextMessage(groupDescription);
    }

    private TaskOwner createTree(Composite parent, TreeNode holder) {
        RepositoryNodeRenderer renderer = new RepositoryNodeRenderer(this.itemContext, SwtUtil.getMarginWidth(parent));
        PanelTreeListener observer = new PanelTreeListener(this);
        TaskOwner view = new TaskOwner(
                parent,
                new Point(100, 100),
                Collections.emptyList(),
                renderer,
                observer
        );
        view.setRoot(holder);
        // The root starts hidden; updateMessage shows it once a message exists.
        view.setRootVisible(false);
        view.initialize();
        // Links clicked in messages reach PanelLinkHandler, which handles the configure and index
        // links.
        view.setLinkHandler(new PanelLinkHandler(this));
        ListenerRegistry2.install(view, new RevisionKeyProvider(this));
        return view;
    }

    private static String describeGroups(@NotNull LocationRevisions groups, @Nullable Comparator comparator) {
        List list = new ArrayList<>(groups.getGroups());
        // Without a comparator groups sort by URL string; with one, the given comparator is
        // chained ahead of the URL order.
        Comparator comp = Comparator.comparing((Object group) -> ((LocationGroup) group).getUrl().toString());
        if (comparator != null) {
            comp = new ChainedComparator(comparator, comp);
        }

        Collections.sort(list, comp);
        StringBuilder description = new StringBuilder();
        Iterator it = list.iterator();
        while (it.hasNext()) {
            LocationGroup group = (LocationGroup) it.next();
            List items = groups.getRevisions(group);
            // Groups without a revision list are left out of the text.
            if (items != null) {
                // A group's name is used only when there are two or more groups; otherwise, or
                // without a name, the decoded URL is shown. For example, groups named trunk with 3
                // revisions and docs with 5 give "trunk (3 revisions), docs (5 revisions)" in
                // sorted order.
                if (group.getName() != null && list.size() > 1) {
                    description.append(group.getName());
                } else {
                    description.append(group.getUrl().toDecodedString());
                }
                description.append(" (");
                description.append(items.size());
                description.append(" revisions)");
                if (it.hasNext()) {
                    description.append(", ");
                }

            }
        }

        return description.toString();
    }

}

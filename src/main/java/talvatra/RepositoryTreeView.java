package talvatra;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Tree view over one revision root. initializeTree must run before any method that touches
 * treeViewer, and createTree and setPresenter before the presenter or menu helper is used.
 */
public final class RepositoryTreeView implements ChangeListener {
    private final TreeEventListener listener;
    private final WorkingCopyHolder urlSource;
    private final TagBranchLayouts treeModel;
    private final NodeLoader loader;
    private final TreeSettings settings;
    private final boolean autoRefresh;
    private final FlagSet flags;
    private final DialogDisplayer context;
    private final ViewContext options;

    private SelectionModel treeViewer;
    private RevisionEntriesModel presenter;
    private NodeSelectionSync menuHelper;
    private CollapsibleControl filterPanel; // can be null
    private final RepositoryFactory repositoryFactory;
    private RevisionRootNode selectedTarget;
    private final BrowserSession session = new BrowserSession(this);
    private final Action refreshAction = new Action("Refresh") {
        @Override
        protected void perform() {
            refreshCurrentNode();
        }
    };

    public RepositoryTreeView(ChangeNotifier notifier, @NotNull WorkingCopyHolder context,
                              @NotNull RepositoryFactory factory,
                              @NotNull TagBranchLayouts repositoryTreeModel,
                              @NotNull TreeSettings settings, boolean autoRefresh,
                              @NotNull DialogDisplayer alerts,
                              TreeEventListener listener, ViewContext options) {
        this.flags = new FlagSet();
        this.settings = settings;
        this.autoRefresh = autoRefresh;
        this.urlSource = context;
        this.repositoryFactory = factory;
        this.treeModel = repositoryTreeModel;
        this.context = alerts;
        this.listener = listener;
        this.options = options;
        this.loader = new NodeLoader(notifier, this, alerts, context);
    }

    @Override
    public void onChange() {
        // Change notifications may arrive off the UI thread, so the refresh is posted to the event
        // thread for this viewer.
        Environment.runOnEdt(() -> treeViewer.refreshAll(), treeViewer);
    }

    @NotNull
    public RevisionEntriesModel getPresenter() {
        return presenter;
    }

    public void setPresenterPaused(boolean paused) {
        // Pausing and the presenter's active state are inverse flags, so setPresenterPaused(true)
        // deactivates it.
        presenter.setActive(!paused);
    }

    @Nullable
    public SvnUrl getSelectedUrl() {
        return (selectedTarget != null) ? selectedTarget.getInfo() : null;
    }

    @Nullable
    public RevisionRootNode getSelection() {
        return selectedTarget;
    }

    @Nullable
    public RepoPath getSelectedPath() {
        // Both URLs are needed because the path is the root node's URL taken relative to the
        // scanned URL; if either is still unset, no path is returned.
        if (selectedTarget != null && selectedTarget.getInfo() != null && selectedTarget.getScanInfo() != null) {
            return selectedTarget.getInfo().getPathRelativeTo(selectedTarget.getScanInfo());
        } else {
            return null;
        }
    }

    public void setSelection(RevisionRootNode selectedTarget) {
        this.selectedTarget = selectedTarget;

        // Update the node types of the loaded nodes from the tree model's layouts.
        if (selectedTarget != null) {
            // Node types are reconciled before the root is handed to the viewer, so the viewer
            // never shows stale types.
            reconcileNode(treeModel, (DirectoryNode) selectedTarget);
        }

        treeViewer.setRevisionRoot(selectedTarget);
        presenter.reload();
    }

    @Nullable
    public TreeNode getTreeSelection() {
        return treeViewer.getSelectedNode();
    }

    public void addTreeListener(TreeChangeListener changeListener) {
        treeViewer.addListener(changeListener);
    }

    public void removeTreeListener(TreeChangeListener changeListener) {
        treeViewer.removeListener(changeListener);
    }

    public boolean isFlagSet() {
        return flags.isSet();
    }

    public void setFlag(boolean value) {
        flags.set(value);
    }

    /** The browsing session of this view, which ends when the tree's control is disposed. */
    @NotNull
    public BrowserSession getSession() {
        return session;
    }

    public NodeSelectionSync getMenuHelper() {
        return menuHelper;
    }

    public SelectionModel getTreeViewer() {
        return treeViewer;
    }

    public Action createFilterPanel(boolean b, Control fillControl, Control control) {
        filterPanel = new CollapsibleControl(b, fillControl, control);
        return filterPanel;
    }

    public Action getTreeCustomization() {
        return treeViewer.getCustomization();
    }

    public void initializeTree() {
        TreeDataSource treeDataSource = new TreeDataSource();
        // The same data source is passed both as the viewer's source and to its single column, so
        // both see the same rows.
        treeViewer = SelectionModel.create(
                new EntryRenderer(), flags.getMode(), new RowStyler(),
                treeDataSource, Collections.singletonList(TreeColumn.of(treeDataSource))
        );
        treeViewer.setMultiSelect(true);
        treeViewer.setEventListener(listener);
        treeViewer.setSyncMode(SyncMode.DEFAULT);
    }

    public Control getTreeWidget() {
        return treeViewer.getControl();
    }

    /** Gives the tree the pop-up menu of the provider's actions; the tree must have been created. */
    public void setMenuProvider(@NotNull ActionsProvider provider) {
        provider.install(treeViewer.getControl());
    }

    public Control createTree(Point preferredSize, Composite composite) {
        // The menu helper and loader are attached only after the control exists, because the
        // helper is built from the created viewer.
        Control control = treeViewer.createControl(false, preferredSize, composite);
        control.addDisposeListener(event -> session.close());

        menuHelper = new NodeSelectionSync(treeViewer);
        treeViewer.setLoader(loader);
        return control;
    }

    public void setPresenter(@NotNull ItemKindSource source) {
        // The viewer is reset before the presenter is replaced, so the new presenter starts from
        // an empty tree.
        treeViewer.reset();

        // Create the view model
        presenter = new RevisionEntriesModel(new TreeBrowserSelection(treeViewer), this, source, options);
    }

    public void refreshTree() {
        loader.reset();
    }

    public void startLoad(@Nullable RepoPath path, @NotNull List extras, @Nullable Long revision, ChangeNotifier notifier) {
        notifier.submit(ExpandPathTask.create(selectedTarget, path, extras, revision, this,
                urlSource.getLatestRevision(), context));
    }

    public void reloadTree() {
        // Must run on the event thread, since it mutates both the viewer and the tree model.
        Environment.checkEdt();

        // Update the node types of the loaded nodes from the tree model's layouts.
        if (selectedTarget != null) {
            reconcileNode(treeModel, (DirectoryNode) selectedTarget);
        }

        treeViewer.setRevisionRoot(selectedTarget);
        // Stale layouts are pruned only with auto refresh on and a root selected; pruning needs
        // the root's scanned URL.
        if (autoRefresh) {
            if (selectedTarget != null) {
                pruneStaleNodes(treeModel, selectedTarget);
            }
        }
        presenter.reload();
    }

    public void refreshCurrentNode() {
        TreeNode node = treeViewer.getSelectedNode() != null ? treeViewer.getSelectedNode() : (TreeNode) treeViewer.getRoot();
        if (node != null) {
            refreshBranch(node);
        }
    }

    /** The action that reloads the selected node and what lies below it from the repository. */
    @NotNull
    public Action getRefreshAction() {
        return refreshAction;
    }

    public void expandToPath(RepoPath path, DirectoryNode node) {
        RepoPath parent = path.getParent();
        // When the path's parent is not this node, the path is the directory itself: its node is
        // selected in the tree instead of a file.
        if (parent == null || !node.getPath2().asString().equals(parent.asString())) {
            treeViewer.select(node);
        } else {
            for (FileNode file : (List<FileNode>) node.getFiles()) {
                if (file.getPath().asString().equals(path.asString())) {
                    // The filter panel exists only after createFilterPanel; until then it is null
                    // and showing it is skipped.
                    if (filterPanel != null) {
                        filterPanel.setVisible(true);
                    }
                    treeViewer.selectFile(file);
                    treeViewer.apply();
                    // Stops at the first file whose path string matches exactly.
                    return;
                }
            }
        }
    }

    public void selectPath(RepoPath path) {
        treeViewer.select(findNode(treeViewer.getSelectedNode(), path));
    }

    @Nullable
    public DirectoryNode findNode(TreeNode treeNode, RepoPath path) {
        if (treeNode == null) {
            // With nothing selected yet the search starts at the tree's root.
            treeNode = (TreeNode) treeViewer.getRoot();
            if (treeNode == null) {
                return null;
            }
        }
        DirectoryNode node = (DirectoryNode) treeNode.getUserObject();
        RepoPath treePath = node.getPath2();
        // A common prefix other than this node's path means the path lies outside this subtree, so
        // the search does not descend here.
        RepoPath prefix = path.commonPrefix(treePath);
        if (prefix == null || !prefix.equals(treePath)) {
            return null;
        }
        // Every node on the way is expanded, so a found node ends up visible.
        treeViewer.expandNode(treeNode);
        if (path.equals(treePath)) {
            return node;
        } else {
            for (TreeNode child : (List<TreeNode>) treeNode.getChildren()) {
                DirectoryNode found = findNode(child, path);
                if (found != null) {
                    return found;
                }
            }
            // If no child matches, the deepest matching ancestor is returned rather than null.
            return node;
        }
    }

    public void setColumnPanel(Action t) {
        treeViewer.setColumnPanel(t);
    }

    public void applyState(@NotNull NodeSelector factory, @NotNull DropPolicy state, PositionedDropHandler dropHandler) {
        // Both parts go to slot 3; the state is set second.
        treeViewer.setPart(3, factory);
        treeViewer.setPart(3, state);
        treeViewer.setDropHandler(dropHandler);
    }

    public boolean isDisposed() {
        return treeViewer.isDisposed();
    }

    public Control getRootControl() {
        return treeViewer.getTreeControl();
    }

    public Control createTreeTable(Composite composite, Point point) {
        CheckList table = new CheckList(true, composite);
        table.setHeaderVisible(true);
        table.addColumn(new IconColumn(), true);
        table.addColumn(new RevisionColumn2(), true);
        table.addColumn(new SizeColumn(), true);
        table.addColumn(new LastChangedAtColumn(settings), true);
        table.addColumn(new LastChangedByColumn(), true);
        table.addColumn(flags.getColumn(), true);
        table.setSize(point);
        // The two text columns are set after the icon and data columns have been added.
        table.setColumns(new ColumnDefinition[]{
                new ColumnDefinition("Relative Directory", false),
                new ColumnDefinition("Name", false),
        });

        this.treeViewer.setTable(table);
        return table.getWidget();
    }

    private void refreshBranch(TreeNode node) {
        // Nodes not yet loaded are left as they are; below loaded ones, unsorted children are
        // removed so they can be loaded again.
        if (!treeViewer.isLoaded(node)) {
            return;
        }
        for (TreeNode child : (List<TreeNode>) node.getChildren()) {
            // Files shown in the tree have nothing below them to load again.
            if (!(child.getUserObject() instanceof DirectoryNode)) {
                continue;
            }
            DirectoryNode n = (DirectoryNode) child.getUserObject();
            if (n.isSorted()) {
                refreshBranch(child);
            } else {
                treeViewer.removeNode(child);
            }
        }
    }

    private static void pruneStaleNodes(TagBranchLayouts model, RevisionRootNode rootNode) {
        // Iterates over a copy because removeLayout changes the model's list during the loop.
        for (Layout layout : new ArrayList<Layout>(model.getLayouts())) {
            if (!isNodeCurrent(layout, rootNode)) {
                model.removeLayout(layout);
            }
        }
    }

    /**
     * Updates the node type of the given node and all its descendants
     * from the layouts of the tree model.
     *
     * @param model tree model holding the layouts
     * @param node  node to reconcile
     */
    private static void reconcileNode(TagBranchLayouts model, DirectoryNode node) {
        // Reconcile the children first.
        for (DirectoryNode child : (List<DirectoryNode>) node.getSubdirectories()) {
            reconcileNode(model, child);
        }

        SvnUrl url = node.getFullInfo();
        // The false argument is passed unchanged to the layout lookup.
        Layout layout = model.findLayout(url, false);
        if (layout != null) {
            NodeType type = classifyNode(layout, url);
            if (type == null) {
                node.setNodeType(null);
            } else {
                node.setNodeType(type);
            }
        } else {
            // The node is not configured in the tree model.
            node.setNodeType(null);
        }
    }

    @Nullable
    private static NodeType classifyNode(Layout layout, SvnUrl url) {
        LayoutMapping mapping = layout.getMapping();
        if (mapping == null) {
            // Without a mapping, only the layout's root URL itself is classified.
            if (url.equals(layout.getRootUrl())) {
                return NodeType.ROOT;
            } else {
                return null;
            }
        } else if (!mapping.getProjectRoot().isAncestorOf(url)) {
            return null;
        } else {
            LayoutLocation location = mapping.locate(url);
            // With no location, or no path left after the located entry, the URL is the project
            // root or a container; for example, the project root gives ROOT and a folder under its
            // branches area gives INTERMEDIATE.
            if (location == null || !location.getRemainder().hasPath()) {
                if (mapping.getProjectRoot().equals(url)) {
                    return NodeType.ROOT;
                } else if (mapping.isInBranches(url) || mapping.isInTags(url) || mapping.isInTrunk(url)) {
                    return NodeType.INTERMEDIATE;
                } else {
                    return null;
                }
            } else {
                // Classify by the layout type (TRUNK, BRANCH or TAG) of the located entry.
                LayoutType type = location.getType();
                if (type == LayoutType.TAG) {
                    return NodeType.TAG;
                } else if (type == LayoutType.BRANCH) {
                    return NodeType.BRANCH;
                } else {
                    // Only TAG, BRANCH and TRUNK are expected; any other type fails this check.
                    Preconditions.check(type == LayoutType.TRUNK);
                    return NodeType.TRUNK;
                }
            }
        }
    }

    /**
     * Checks if an entry in the tree model is still valid with respect to the
     * repository tree currently displayed.
     *
     * @param layout   branch layout to check
     * @param rootNode root node of the displayed repository tree
     * @return <code>false</code> if the layout is no longer valid
     */
    private static boolean isNodeCurrent(Layout layout, RevisionRootNode rootNode) {
        SvnUrl url = rootNode.getScanInfo();
        if (url == null) {
            // The repository tree has not yet been loaded.
            return true;
        } else {
            SvnUrl layoutUrl = layout.getRootUrl();

            // A layout strictly below the scanned root URL counts as stale.
            if (layoutUrl.isAncestorOf(url) && !layoutUrl.equals(url)) {
                return false;
            } else if (!url.isAncestorOf(layoutUrl)) {
                return true;
            } else {
                // Search the loaded nodes for a node with the layout's URL.
                return containsUrl(rootNode, layout.getRootUrl());
            }
        }
    }

    private static boolean containsUrl(DirectoryNode node, SvnUrl url) {
        // Recursion stops at the first node that is not a child of the URL.
        if (!node.getFullInfo().isAncestorOf(url)) {
            return false;
        } else if (node.isSorted() && !node.getFullInfo().equals(url)) {
            for (DirectoryNode child : (List<DirectoryNode>) node.getSubdirectories()) {
                if (containsUrl(child, url)) {
                    return true;
                }
            }
            return false;
        } else {
            // Nodes that cannot be searched further are assumed to contain the URL.
            return true;
        }
    }
}

package talvatra;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Predicate;
import java.util.function.Supplier;

import org.eclipse.swt.SWT;
import org.eclipse.swt.dnd.DND;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** The model behind a browser tree or check list: its root, its control and what is selected in it. */
public class SelectionModel {
    @Nullable
    private final Object renderer;
    @Nullable
    private final CheckList list;
    private final List parts = new ArrayList();
    @Nullable
    private Object menuContributor;
    @Nullable
    private ChildrenProvider childrenProvider;
    @Nullable
    private PositionedDropHandler dropHandler;
    @Nullable
    private NodeSelector nodeSelector;
    /** Loads the children of a repository directory node when it is expanded. */
    @Nullable
    private NodeExpansionListener loader;
    private boolean dropInstalled;
    private final List listeners = new ArrayList();
    private final List actions = new ArrayList();
    /** The top-level nodes setWorkingCopies put in, and those of working copy roots already shown that it filled. */
    private final List workingCopyNodes = new ArrayList();
    private final List filledNodes = new ArrayList();
    /** The directory tree of each working copy, by the value of the top-level node that shows it. */
    private final Map rootTrees = new HashMap();

    @Nullable
    private TreeViewer view;
    @Nullable
    private RootNode root;
    private boolean multiSelect;
    private boolean autoExpand;
    private boolean active = true;
    @Nullable
    private Object filter;
    @Nullable
    private Action customization;
    @Nullable
    private Action defaultAction;
    @Nullable
    private Action toolsAction;
    @Nullable
    private CheckList fileTable;
    /** What the tree shows (LogContent), when the model was created with a content source. */
    @Nullable
    private Supplier content;
    /** View options the columns keep with this model, such as whether the needs-lock state is shown. */
    private final PropertyStore properties = new PropertyStore();
    /** How the quick filter matches the typed text against the labels. */
    @NotNull
    private FileSearchPatternType patternType = FileSearchPatternType.SECOND;
    /** The text typed into the quick filter, lower case when the filter ignores case. */
    @NotNull
    private String quickFilterText = "";
    private boolean quickFilterIgnoresCase;
    /** Lets through the file table's rows whose name matches the quick filter's text. */
    private final Predicate nameFilter = row -> quickFilterText.isEmpty() || fileTable == null
            || matchesLabel(quickFilterIgnoresCase ? fileTable.getRowText(row).toLowerCase() : fileTable.getRowText(row), quickFilterText);
    @Nullable
    private Control quickFilterField;

    protected SelectionModel() {
        this(null, null);
    }

    /**
     * The factories set at most one of the two. When list is set, it takes over the control, the
     * selection and refresh.
     */
    private SelectionModel(@Nullable Object renderer, @Nullable CheckList list) {
        this.renderer = renderer;
        this.list = list;
    }

    /**
     * A tree model labelled by renderer; the source, ordering, kind and extras (columns or actions)
     * are kept with it.
     */
    @NotNull
    public static SelectionModel create(@NotNull Object renderer, @Nullable Object source, @Nullable Object ordering, @Nullable Object kind, @NotNull List extras) {
        SelectionModel model = new SelectionModel(renderer, null);
        // Kept only for a Supplier source; getFiles reads it to learn whether changes are listed
        // recursively.
        model.content = source instanceof Supplier ? (Supplier) source : null;
        model.parts.add(source);
        model.parts.add(ordering);
        // A source that names the children (the repository tree's files-in-tree mode) comes before the ordering's.
        model.childrenProvider = source instanceof ChildrenProvider ? (ChildrenProvider) source
                : ordering instanceof ChildrenProvider ? (ChildrenProvider) ordering : null;
        model.parts.add(kind);
        model.parts.addAll(extras);
        return model;
    }

    /** The selection of a check list. */
    @NotNull
    public static SelectionModel create(@NotNull CheckList list) {
        SelectionModel model = new SelectionModel(null, list);
        // The method reference is typed as a Runnable, so every selection change of the list calls
        // fireSelectionChanged.
        list.addSelectionListener((Runnable) model::fireSelectionChanged);
        return model;
    }

    /** A model whose tree labels its nodes with the given formatter. */
    @NotNull
    public static SelectionModel of(@NotNull Object formatter) {
        return new SelectionModel(formatter, null);
    }

    // ---------- control ----------

    /** Creates the tree control; rootVisible tells whether the root is shown as a row. */
    @NotNull
    public Control createControl(boolean rootVisible, @NotNull Point preferredSize, @NotNull Composite parent) {
        // Multi-select and the renderer are fixed when the viewer is made. setMultiSelect passes
        // later changes on to it.
        view = TreeViewer.create(parent, multiSelect, preferredSize, renderer);
        view.setRootVisible(rootVisible);
        view.addSelectionListener((SelectionListener) treeView -> {
            fireSelectionChanged();
            // A repository directory not listed yet loads when selected, as when expanded, so its files show.
            if (loader != null && getSelectedNode() instanceof RepositoryTreeNode && getSelectedNode().getValue() instanceof DirectoryNode) {
                loader.loadNode(getSelectedNode());
            }
        });
        // Enter or a double click on a row runs the default action, if one is set.
        view.tree.addListener(SWT.DefaultSelection, event -> {
            if (defaultAction != null) {
                defaultAction.execute();
            }
        });
        view.tree.addListener(SWT.Expand, event -> {
            // Only repository nodes are handed to the loader on expansion.
            if (loader != null && event.item.getData() instanceof RepositoryTreeNode) {
                loader.loadNode(event.item.getData());
            }
        });
        SubmenuBuilder menu = new SubmenuBuilder(false, view.getControl());
        view.getControl().addListener(SWT.MenuDetect, event -> {
            // A menu contributor replaces the action list entirely. MenuDetect gives display
            // coordinates, which are turned into the control's coordinates that showMenu expects.
            if (menuContributor instanceof MenuContributor) {
                Point point = view.getControl().toControl(event.x, event.y);
                showMenu((MenuContributor) menuContributor, point.x, point.y);
                return;
            }
            // The builder is reused, so it is cleared before the actions are added again on each
            // request.
            menu.clear();
            for (Iterator it = actions.iterator(); it.hasNext(); ) {
                menu.addAction((Action) it.next());
            }
            org.eclipse.swt.widgets.Menu popup = menu.build();
            // When build gives no menu, nothing is shown.
            if (popup != null) {
                popup.setLocation(event.x, event.y);
                popup.setVisible(true);
            }
        });
        // A root set before the control existed is shown now.
        if (root != null) {
            view.setRoot(root);
        }
        // Drag and drop set up before the control existed is installed now; without a view
        // installDrop does nothing.
        installDrop();
        return view.getControl();
    }

    @Nullable
    public Control getControl() {
        if (list != null) {
            return list.getControl();
        }
        return view != null ? view.getControl() : null;
    }

    /** The control of the file table, or the tree's while there is none. */
    @Nullable
    public Control getTreeControl() {
        return fileTable != null ? fileTable.getControl() : getControl();
    }

    public boolean isDisposed() {
        // A model that has no control yet counts as not disposed.
        Control control = getControl();
        return control != null && control.isDisposed();
    }

    /** Prepares the model for a new root: no root, no selection. */
    public void initialize() {
        reset();
    }

    public void reset() {
        root = null;
        if (view != null) {
            view.setRoot(null);
        }
    }

    public void setMultiSelect(boolean multiSelect) {
        this.multiSelect = multiSelect;
        if (view != null) {
            view.setMultiSelect(multiSelect);
        }
    }

    /** With auto-expand a new root is shown with all its nodes expanded. */
    public void setAutoExpand(boolean autoExpand) {
        this.autoExpand = autoExpand;
    }

    /** While inactive the model tells its listeners nothing. */
    public void setActive(boolean active) {
        this.active = active;
    }

    @NotNull
    public PropertyStore getProperties() {
        return properties;
    }

    // ---------- content ----------

    @Nullable
    public RootNode getRoot() {
        return root;
    }

    /** Shows a root: a tree node as it is, any other value wrapped in a tree node. */
    public void setRoot(@Nullable Object root) {
        // Null stays a null root. A RootNode that is not a TreeNode is used as it is.
        setRootNode(root == null || root instanceof RootNode ? (RootNode) root : createNode(root));
    }

    public void setRootNode(@Nullable RootNode root) {
        this.root = root;
        // Children come from the provider only for a TreeNode root.
        if (childrenProvider != null && root instanceof TreeNode) {
            addChildren((TreeNode) root);
        }
        if (view != null) {
            view.setRoot(root);
            if (autoExpand && root instanceof TreeNode) {
                view.expand((TreeNode) root, true);
            }
        }
        // Listeners hear of every new root, even before the view is made.
        fireSelectionChanged();
    }

    /** Gives a node that has none yet the children the provider names for its value, and so on below them. */
    private void addChildren(@NotNull TreeNode node) {
        // A node that already has children is left as it is, so nodes built earlier aren't
        // doubled. A node with no value gets none.
        if (node.hasChildren() || node.getValue() == null) {
            return;
        }
        for (Iterator it = childrenProvider.getChildren(node.getValue()).iterator(); it.hasNext(); ) {
            TreeNode child = createNode(it.next());
            node.addChild(child);
            // The whole tree below is built now, not when the nodes are expanded.
            addChildren(child);
        }
    }

    public void setRevisionRoot(@Nullable Object root) {
        setRoot(root);
    }

    public void setInput(@Nullable Object input) {
        setRoot(input);
    }

    /** The value the root shows. */
    @Nullable
    public Object getRootDirectory() {
        // A root that is not a TreeNode stands for itself.
        return root instanceof TreeNode ? ((TreeNode) root).getValue() : root;
    }

    @NotNull
    public TreeNode createNode(@Nullable Object value) {
        // Repository values get a RepositoryTreeNode, which the loader and the selection listener
        // look for.
        return value instanceof RepoNode ? new RepositoryTreeNode((RepoNode) value) : new TreeNode(value);
    }

    /** Removes all nodes below the root. */
    public void clear() {
        if (root instanceof TreeNode) {
            ((TreeNode) root).removeAll();
        }
    }

    /** Shows the changes made to the nodes. */
    public void apply() {
        refresh();
    }

    public void refresh() {
        if (list != null) {
            list.refresh();
        }
        if (view != null) {
            view.refresh();
        }
    }

    public void refreshAll() {
        refresh();
        fireSelectionChanged();
    }

    public void reload() {
        refreshAll();
    }

    public void update() {
        refresh();
    }

    public void expandNode(@NotNull TreeNode node) {
        if (view != null) {
            view.setExpanded(node, true);
        }
    }

    /** Whether the children of the node are known. */
    public boolean isLoaded(@NotNull TreeNode node) {
        // A node with no children counts as not loaded.
        return node.getChildCount() > 0;
    }

    public void removeNode(@NotNull TreeNode node) {
        RootNode parent = node.getParent();
        if (parent != null) {
            // A node without a parent is left alone, and nothing is refreshed.
            parent.removeChild(node);
            refresh();
        }
    }

    /** Shows value as a top-level node below the root (made first when there is none); null or a value already shown adds nothing. */
    public void addRoot(@Nullable Object value) {
        if (value == null) {
            return;
        }
        // The first value added makes an empty root node, which also tells the listeners.
        if (root == null) {
            setRootNode(new TreeNode());
        }
        // The whole tree is searched, not only the top level, so a value shown deeper is not added
        // again.
        if (findNode(value) == null) {
            root.insertChild(root.getChildCount(), createNode(value));
            refresh();
        }
    }

    /**
     * Shows each working copy of the list as a top-level node with its directories below it, in
     * place of the working copies shown before; the other top-level nodes stay, and one that shows
     * a working copy's root directory gets its directories. Null shows none.
     */
    public void setWorkingCopies(@Nullable Iterable workingCopies) {
        // Undoes the previous call first: its own top-level nodes go, the nodes it filled are
        // emptied, and the root trees are forgotten.
        for (Iterator it = workingCopyNodes.iterator(); it.hasNext(); ) {
            removeNode((TreeNode) it.next());
        }
        for (Iterator it = filledNodes.iterator(); it.hasNext(); ) {
            ((TreeNode) it.next()).removeAll();
        }
        workingCopyNodes.clear();
        filledNodes.clear();
        rootTrees.clear();
        if (workingCopies != null) {
            if (root == null) {
                setRootNode(new TreeNode());
            }
            for (Iterator it = workingCopies.iterator(); it.hasNext(); ) {
                WorkingCopyModel model = (WorkingCopyModel) it.next();
                // A working copy whose root file is already a top-level node fills that node
                // instead of adding one. A match deeper in the tree does not count.
                TreeNode node = findNode(model.getRootFile());
                if (node != null && node.getParent() == root) {
                    filledNodes.add(node);
                }
                else {
                    // The new node shows the WorkingCopyModel itself, not its root file.
                    node = createNode(model);
                    root.insertChild(root.getChildCount(), node);
                    workingCopyNodes.add(node);
                }
                // A disposed working copy, or one without a tree, still gets its node, only
                // without directories.
                if (!model.isDisposed() && model.getRootTree() != null) {
                    addDirectories(node, model.getRootTree());
                    // Keyed by the node's value, the model or the root file, which
                    // selectedDirectories looks up.
                    rootTrees.put(node.getValue(), model.getRootTree());
                }
            }
        }
        // Refreshed first, so the new nodes exist in the view when they are expanded.
        refresh();
        for (Iterator it = workingCopyNodes.iterator(); it.hasNext(); ) {
            expandNode((TreeNode) it.next());
        }
        for (Iterator it = filledNodes.iterator(); it.hasNext(); ) {
            expandNode((TreeNode) it.next());
        }
        // Listeners are told even when the list was null and nodes were only removed.
        fireSelectionChanged();
    }

    private void addDirectories(@NotNull TreeNode node, @NotNull DirectoryNode3 directory) {
        for (Iterator it = directory.copySubdirectories().iterator(); it.hasNext(); ) {
            DirectoryNode3 subdirectory = (DirectoryNode3) it.next();
            TreeNode child = createNode(subdirectory);
            addDirectories(child, subdirectory);
            node.addChild(child);
        }
    }

    /** Takes the top-level node showing value out of the tree. */
    public void removeRoot(@NotNull Object value) {
        TreeNode node = findNode(value);
        // The root itself is never removed this way.
        if (node != null && node != root) {
            removeNode(node);
        }
    }

    /** Expands again the nodes whose values were left expanded under the given view settings. */
    public void restoreState(@NotNull Set expanded, @NotNull ViewSettings settings) {
        // Values no longer shown are skipped.
        for (Iterator it = expanded.iterator(); it.hasNext(); ) {
            TreeNode node = findNode(it.next());
            if (node != null) {
                expandNode(node);
            }
        }
    }

    /** The node showing value, searched from the root, or null. */
    @Nullable
    public TreeNode findNode(@Nullable Object value) {
        return root == null ? null : find(root, value);
    }

    @Nullable
    private static TreeNode find(@NotNull RootNode node, @Nullable Object value) {
        // A node matches when it is the value itself or its value equals the value. The search is
        // depth first from the root, root included, and the first match wins.
        if (node instanceof TreeNode && (node == value || (((TreeNode) node).getValue() != null && ((TreeNode) node).getValue().equals(value)))) {
            return (TreeNode) node;
        }
        for (int i = 0; i < node.getChildCount(); i++) {
            TreeNode found = find(node.getChild(i), value);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    // ---------- selection ----------

    @NotNull
    private List selectedNodes() {
        if (list != null) {
            // A check list's selected items come back as they are and may not be tree nodes.
            return list.getSelectedItems();
        }
        return view != null ? view.getSelectedNodes() : Collections.emptyList();
    }

    @Nullable
    public TreeNode getSelectedNode() {
        List nodes = selectedNodes();
        // Null when the first selected item is not a TreeNode, as with a check list of plain
        // values.
        return nodes.isEmpty() || !(nodes.get(0) instanceof TreeNode) ? null : (TreeNode) nodes.get(0);
    }

    /** The values of the selected nodes (the selected items of a check list). */
    @NotNull
    public Set getSelectedItems() {
        // Keeps the selection order and drops equal values, so two nodes showing the same value
        // count once.
        Set values = new LinkedHashSet();
        for (Iterator it = selectedNodes().iterator(); it.hasNext(); ) {
            Object node = it.next();
            values.add(node instanceof TreeNode ? ((TreeNode) node).getValue() : node);
        }
        return values;
    }

    public boolean hasSelection() {
        return !selectedNodes().isEmpty();
    }

    @Nullable
    public Object getSelectedItem() {
        Set selection = getSelectedItems();
        return selection.isEmpty() ? null : selection.iterator().next();
    }

    @Nullable
    public Object getFocusedItem() {
        return getSelectedItem();
    }

    @Nullable
    public Object getSelectedDirectory() {
        return getSelectedItem();
    }

    @NotNull
    public List getEntries() {
        // A copy; changing it does not change the selection.
        return new ArrayList(getSelectedItems());
    }

    /**
     * The files the file table lists: those of the selected directory, with the files of its
     * subdirectories when the content is shown recursively; the selected items otherwise.
     */
    @NotNull
    public List getFiles() {
        // This is just the first selected item and may not be a directory; the checks below sort
        // out what it is.
        Object selected = getSelectedDirectory();
        Object shown = content != null ? content.get() : null;
        boolean recursive = shown instanceof LogContent && ((LogContent) shown).isRecursive();
        // With nothing selected, a change tree is listed from the root.
        Object changed = selected != null ? selected : getRootDirectory();
        if (changed instanceof ChangeTreeNode) {
            List nodes = new ArrayList();
            addChanges((ChangeTreeNode) changed, recursive, nodes);
            // A selected change node with no children lists the selection itself, so a selected
            // file still shows. The root with no changes gives an empty list.
            return nodes.isEmpty() && selected != null ? getEntries() : nodes;
        }
        if (selected instanceof DirectoryNode) {
            // A repository directory lists its files.
            return new ArrayList(((DirectoryNode) selected).getFiles());
        }
        if (selected instanceof DirectoryNode3) {
            // A working copy directory lists its files.
            return ((DirectoryNode3) selected).copyFiles();
        }
        if (selected instanceof java.io.File || selected instanceof Project) {
            // A project and a working copy root (shown as its file) list no entries here; the project window lists a root's files.
            return new ArrayList();
        }
        // Any other value lists the selected items.
        if (!(selected instanceof DiffDirectory)) {
            return getEntries();
        }
        List files = new ArrayList();
        addFiles((DiffDirectory) selected, recursive, files);
        return files;
    }

    /** The changes below the node of a log entry's change tree, and with recursive those further below. */
    private static void addChanges(@NotNull ChangeTreeNode node, boolean recursive, @NotNull List changes) {
        for (Iterator it = node.getChildren().iterator(); it.hasNext(); ) {
            ChangeTreeNode child = (ChangeTreeNode) it.next();
            // Parents come before their children, depth first.
            changes.add(child);
            if (recursive) {
                addChanges(child, true, changes);
            }
        }
    }

    private static void addFiles(@NotNull DiffDirectory directory, boolean recursive, @NotNull List files) {
        files.addAll(directory.getFiles());
        if (recursive) {
            for (Iterator it = directory.getSubdirectories().iterator(); it.hasNext(); ) {
                addFiles((DiffDirectory) it.next(), true, files);
            }
        }
    }

    /** The value of the top-level node the selection lies in: the change set it belongs to. */
    @Nullable
    public Object getChangeSet() {
        RootNode node = getSelectedNode();
        if (node == null) {
            return null;
        }
        // Climbs to the node just below the root; a top-level node stops at once.
        while (node.getParent() != null && node.getParent() != root) {
            node = node.getParent();
        }
        Object value = node instanceof TreeNode ? ((TreeNode) node).getValue() : null;
        // A working copy's tree holds no change sets; its selected directories make one.
        return value instanceof ChangeSet || value instanceof ChangeSetItem ? value : selectedDirectories();
    }

    /** The change set of the selected working copy directories: an item for the node of each. */
    @NotNull
    private ChangeSet selectedDirectories() {
        List items = new ArrayList();
        for (Iterator it = getSelectedItems().iterator(); it.hasNext(); ) {
            Object value = it.next();
            // A working copy's root stands for its directory tree.
            value = rootTrees.containsKey(value) ? rootTrees.get(value) : value;
            // Only working-copy directories with a node add an item; other values are skipped, so
            // the change set may be empty.
            PathNode directory = value instanceof DirectoryNode3 ? ((DirectoryNode3) value).nodeOrNull() : null;
            if (directory != null) {
                items.add(ChangeSet.forNode(directory, directory.getPath()));
            }
        }
        return new ChangeSet(items);
    }

    /** Selects the node showing value, or clears the selection for null. */
    public void select(@Nullable Object value) {
        select(value, true);
    }

    public void select(@Nullable Object value, boolean reveal) {
        // A check list selects by the value itself; reveal does not apply there.
        if (list != null) {
            list.select(value);
            return;
        }
        if (view == null) {
            return;
        }
        TreeNode node = value instanceof TreeNode ? (TreeNode) value : findNode(value);
        if (node == null) {
            // A value not in the tree clears the tree's selection rather than keeping the old one.
            view.select(null);
        } else {
            view.select(node, reveal);
        }
    }

    /** A handle that selects in this tree, scrolling the selected node into view when reveal is set. */
    @NotNull
    public TreeSelection getSelection(boolean reveal) {
        return new TreeSelection(this, reveal);
    }

    /** Selects the node range holds and scrolls to the node highlighted holds; a null handle is left alone. */
    public void select(@Nullable TreeSelection range, @Nullable TreeSelection highlighted) {
        if (range != null) {
            // Selected without scrolling; highlighted alone decides what comes into view.
            select(range.getNode(), false);
        }
        if (highlighted != null && view != null) {
            Object value = highlighted.getNode();
            TreeNode node = value instanceof TreeNode ? (TreeNode) value : findNode(value);
            if (node != null) {
                view.reveal(node);
            }
        }
    }

    public void selectFile(@NotNull Object file) {
        select(file, true);
    }

    public void setSelection(@NotNull List values) {
        if (list != null) {
            list.setSelection(values);
        } else if (view != null) {
            for (Iterator it = values.iterator(); it.hasNext(); ) {
                select(it.next(), true);
            }
        }
    }

    /** Tells the listeners about the current selection. */
    public void updateSelection() {
        fireSelectionChanged();
    }

    /** An action that selects every node. */
    @NotNull
    public Action getSelectionAction() {
        return new Action("Select All") {
            @Override
            protected void perform() {
                if (view != null) {
                    // SWT's selectAll sends no selection event, so the viewer is told to update.
                    view.tree.selectAll();
                    view.updateSelection();
                }
            }
        };
    }

    // ---------- listeners ----------

    public void addListener(@NotNull Object listener) {
        listeners.add(listener);
    }

    public void removeListener(@NotNull Object listener) {
        listeners.remove(listener);
    }

    public void addSelectionListener(@NotNull Object listener) {
        addListener(listener);
    }

    public void removeSelectionListener(@NotNull Object listener) {
        removeListener(listener);
    }

    public void fireSelectionChanged() {
        // While inactive, neither the file table nor the listeners are updated.
        if (!active) {
            return;
        }
        if (fileTable != null) {
            // The file table is refilled before the listeners run, so they see the new files.
            fileTable.setItems(getFiles());
        }
        // Iterates a copy, so a listener may add or remove listeners while it is told.
        for (Iterator it = new ArrayList(listeners).iterator(); it.hasNext(); ) {
            Object listener = it.next();
            // A listener of several kinds is called only for the first kind it matches, in this
            // order. A SelectionListener is skipped while there is no view.
            if (listener instanceof ChangeListener) {
                ((ChangeListener) listener).onChange();
            } else if (listener instanceof Runnable) {
                ((Runnable) listener).run();
            } else if (listener instanceof SelectionListener && view != null) {
                ((SelectionListener) listener).onSelected(view);
            } else if (listener instanceof CompletionHandler) {
                ((CompletionHandler) listener).onChanged();
            }
        }
    }

    // ---------- parts ----------

    /** Adds an action to the tree's context menu. */
    public void add(@NotNull Action action) {
        actions.add(action);
    }

    /** Keeps the action that the window's Tools menu offers for the selected files. */
    public void setToolsAction(@NotNull Action action) {
        toolsAction = action;
    }

    @Nullable
    public Action getToolsAction() {
        return toolsAction;
    }

    /**
     * Creates a search field that matches the typed text as the pattern type says, ignoring case
     * when asked to: the file table then shows only the rows whose name matches; without a file
     * table the first node whose label matches is selected.
     */
    @NotNull
    public Control createQuickFilter(@Nullable Object settings, boolean ignoreCase, @NotNull Composite parent) {
        org.eclipse.swt.widgets.Text field = new org.eclipse.swt.widgets.Text(parent, SWT.SEARCH | SWT.ICON_CANCEL);
        field.setMessage(Localizer.localize("Filter by name"));
        quickFilterField = field;
        field.addListener(SWT.Modify, event -> {
            // The typed text is lower-cased once here. The filter and findLabel lower-case the
            // labels to match.
            String text = ignoreCase ? field.getText().toLowerCase() : field.getText();
            if (fileTable != null) {
                quickFilterText = text;
                quickFilterIgnoresCase = ignoreCase;
                // The same predicate is passed on every change; it reads the current text when it
                // runs.
                fileTable.addFilter(nameFilter);
                return;
            }
            // Without a file table, an empty text leaves the selection as it is.
            if (view == null || root == null || text.isEmpty()) {
                return;
            }
            TreeNode match = findLabel(root, text, ignoreCase);
            if (match != null) {
                view.select(match, true);
            }
        });
        return field;
    }

    @Nullable
    private TreeNode findLabel(@NotNull RootNode node, @NotNull String text, boolean ignoreCase) {
        if (node instanceof TreeNode) {
            String label = view.labelOf(node);
            if (matchesLabel(ignoreCase ? label.toLowerCase() : label, text)) {
                return (TreeNode) node;
            }
        }
        for (int i = 0; i < node.getChildCount(); i++) {
            TreeNode found = findLabel(node.getChild(i), text, ignoreCase);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Whether the label matches the text in the way the pattern type says. */
    private boolean matchesLabel(@NotNull String label, @NotNull String text) {
        // Types other than FIRST and THIRD match by containment, SECOND among them.
        switch (patternType) {
            case FIRST:
                return label.startsWith(text);
            case THIRD:
                StringBuilder regex = new StringBuilder();
                for (char c : text.toCharArray()) {
                    // Only * and ? are wildcards; every other character is quoted. So "a.b*"
                    // matches "a.bc" but not "axbc".
                    regex.append(c == '*' ? ".*" : c == '?' ? "." : java.util.regex.Pattern.quote(String.valueOf(c)));
                }
                // matches needs the whole label to fit, unlike the other two types.
                return label.matches(regex.toString());
            default:
                return label.contains(text);
        }
    }

    /**
     * Creates a drop-down that chooses how the quick filter matches names (FileSearchPatternType);
     * it starts from the view settings' type and stores the chosen one there.
     */
    @NotNull
    public Control createTableFilters(@NotNull ViewSettings settings, @NotNull Composite parent) {
        org.eclipse.swt.widgets.Combo combo = new org.eclipse.swt.widgets.Combo(parent, SWT.DROP_DOWN | SWT.READ_ONLY);
        FileSearchPatternType[] types = FileSearchPatternType.values();
        for (FileSearchPatternType type : types) {
            combo.add(type.toString());
        }
        patternType = settings.getFileSearchPatternType();
        // The entries follow the enum order, so the ordinal is the entry's index.
        combo.select(patternType.ordinal());
        combo.addListener(SWT.Selection, event -> {
            // The index maps back to the type by the same order.
            patternType = types[combo.getSelectionIndex()];
            settings.setFileSearchPatternType(patternType);
            if (fileTable != null) {
                // Only the file table is refreshed. The tree search uses the new type on the next
                // change of the text.
                fileTable.refresh();
            }
        });
        return combo;
    }

    /** An action that puts the focus into the quick filter's field. */
    @NotNull
    public Action getQuickFilterAction() {
        return new Action("File Filter") {
            @Override
            protected void perform() {
                if (quickFilterField != null && !quickFilterField.isDisposed()) {
                    quickFilterField.setFocus();
                }
            }
        };
    }

    /** The action that customizes the tree's columns. */
    @Nullable
    public Action getCustomization() {
        return customization;
    }

    public void setColumnPanel(@Nullable Action customization) {
        this.customization = customization;
    }

    /** The action a double click runs. */
    public void setDefaultAction(@Nullable Action defaultAction) {
        this.defaultAction = defaultAction;
    }

    public void setFilter(@Nullable Object filter) {
        this.filter = filter;
        refresh();
    }

    @Nullable
    public Object getTableFilter() {
        return filter;
    }

    public void setTable(@NotNull CheckList table) {
        this.fileTable = table;
        table.getTable().addListener(SWT.DefaultSelection, event -> {
            if (defaultAction != null) {
                defaultAction.execute();
            }
        });
    }

    public void setFileTable(@NotNull CheckList table) {
        setTable(table);
    }

    /** The table that lists the files of the selected directory, null before one is set. */
    @Nullable
    public CheckList getFileTable() {
        return fileTable;
    }

    /** The key under which the directory tree reports changes: its control. */
    @Nullable
    public Object getDirectoryTreeKey() {
        return getControl();
    }

    /** The key under which the file table reports changes: its control. */
    @Nullable
    public Object getFileTreeKey() {
        return fileTable != null ? fileTable.getControl() : getControl();
    }

    @Nullable
    public Object getPanelId() {
        return getControl();
    }

    public void setPart(int index, @NotNull Object part) {
        parts.add(part);
        // The part is kept whatever it is. Only a NodeSelector enables dragging, once installDrop
        // runs.
        if (part instanceof NodeSelector) {
            nodeSelector = (NodeSelector) part;
        }
    }

    public void setLoader(@NotNull Object loader) {
        parts.add(loader);
        // A loader that is not a NodeExpansionListener clears the current one.
        this.loader = loader instanceof NodeExpansionListener ? (NodeExpansionListener) loader : null;
    }

    public void setDropHandler(@NotNull Object handler) {
        // A handler that is not a PositionedDropHandler clears the current one.
        dropHandler = handler instanceof PositionedDropHandler ? (PositionedDropHandler) handler : null;
        installDrop();
    }

    /** Lets the tree's nodes be dragged as the node selector allows and dropped onto its nodes through the drop handler. */
    private void installDrop() {
        // Needs the view and at least one of the two parts, and installs at most once. A handler
        // or selector set after that is not picked up.
        if (view == null || dropInstalled || (dropHandler == null && nodeSelector == null)) {
            return;
        }
        dropInstalled = true;
        if (nodeSelector != null) {
            ItemDragSource.install(view, DND.DROP_COPY | DND.DROP_MOVE, nodeSelector);
        }
        if (dropHandler != null) {
            PositionedDropTarget.install(view, dropHandler);
        }
    }

    public void setMenuContributor(@NotNull Object contributor) {
        menuContributor = contributor;
    }

    /** Shows a pop-up menu that the contributor fills, at the point given in the control's coordinates. */
    public void showMenu(@NotNull MenuContributor contributor, int x, int y) {
        Control control = getControl();
        if (control == null || control.isDisposed()) {
            return;
        }
        org.eclipse.swt.widgets.Menu menu = new org.eclipse.swt.widgets.Menu(control);
        // The point stays in control coordinates for the contributor; only the menu's position is
        // turned into display coordinates.
        contributor.populate(menu, new Point(x, y));
        contributor.prepare(menu);
        menu.setLocation(control.toDisplay(x, y));
        menu.setVisible(true);
    }

    public void setClockSource(@NotNull Object clock) {
        parts.add(clock);
    }

    public void setEventListener(@NotNull Object listener) {
        addListener(listener);
    }

    public void setSyncMode(@NotNull Object mode) {
        parts.add(mode);
    }

    public void setMode(@NotNull Object mode) {
        setSyncMode(mode);
    }

    public void setPatternType(@Nullable Object patternType) {
        // Any other value, null included, leaves the type unchanged.
        if (patternType instanceof FileSearchPatternType) {
            this.patternType = (FileSearchPatternType) patternType;
        }
    }
}

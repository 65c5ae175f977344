/*
 * Mirrors a RootNode tree into an SWT Tree by rebuilding every TreeItem from the root, and keeps
 * its own sets of expanded and selected nodes so that this state survives each rebuild. The items
 * map ties each node to its current item; rebuild clears it and fills it again. SWT expand,
 * collapse and selection events update those sets, and updateSelection tells the listeners only
 * when the selection differs. beginUpdate and endUpdate nest, so one rebuild runs at the outermost
 * end, and refresh does not rebuild while updates are nested or a drag runs.
 */
package talvatra;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.eclipse.swt.SWT;
import org.eclipse.swt.dnd.DragSource;
import org.eclipse.swt.dnd.DragSourceListener;
import org.eclipse.swt.dnd.DropTarget;
import org.eclipse.swt.dnd.DropTargetListener;
import org.eclipse.swt.dnd.Transfer;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.TreeItem;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** Shows a tree of nodes in an SWT tree, with expansion, selection, drag and drop and selection listeners. */
public class TreeView implements TreeSelectionSource {
    final Tree tree;
    /** Node to the tree item showing it. */
    final Map items = new HashMap();

    @Nullable
    private final Object renderer;
    private final List selectionListeners = new ArrayList();
    /**
     * The nodes whose items should be open; rebuild reads this set to open the new items, so
     * expansion outlives the items themselves.
     */
    private final Set expanded = new HashSet();
    /**
     * The selected nodes in tree order; updateSelection replaces it as a whole, while setRoot
     * refills it from the values kept over from the old tree.
     */
    private List selection = new ArrayList();
    @Nullable
    private RootNode root;
    private boolean rootVisible = true;
    private boolean multiSelect;
    /**
     * How many beginUpdate calls are still waiting for their endUpdate; rebuilds wait while it is
     * above zero.
     */
    private int updateDepth;
    /**
     * While set, refresh leaves the items alone, so the items a drag started from are not disposed
     * under it.
     */
    private boolean dragging;
    private boolean dropHover;

    protected TreeView(@NotNull Composite parent, boolean multiSelect, @Nullable Object renderer) {
        this.multiSelect = multiSelect;
        this.renderer = renderer;
        this.tree = new Tree(parent, SWT.BORDER | SWT.V_SCROLL | SWT.H_SCROLL | (multiSelect ? SWT.MULTI : SWT.SINGLE));
        // The selection set from the widget is read back after each user selection, so the list
        // and its listeners follow the user.
        this.tree.addListener(SWT.Selection, event -> updateSelection());
        this.tree.addListener(SWT.Expand, event -> expanded.add(event.item.getData()));
        this.tree.addListener(SWT.Collapse, event -> expanded.remove(event.item.getData()));
    }

    @NotNull
    public Control getControl() {
        return tree;
    }

    public boolean isDisposed() {
        return tree.isDisposed();
    }

    public void setMultiSelect(boolean multiSelect) {
        this.multiSelect = multiSelect;
    }

    // ---------- content ----------

    @Nullable
    public RootNode getRoot() {
        return root;
    }

    /** Shows a new root; its nodes that show the values of nodes expanded or selected before stay expanded or selected. */
    public void setRoot(@Nullable RootNode root) {
        // The values are taken before the root is swapped, because the old nodes are not in the
        // new tree; nodes are matched again by value equality instead.
        Set expandedValues = valuesOf(expanded);
        Set selectedValues = valuesOf(selection);
        this.root = root;
        selection = new ArrayList();
        expanded.clear();
        if (root != null) {
            // The root is always put in the expanded set, so its children show right after a new
            // root is set.
            expanded.add(root);
            keepState(root, expandedValues, selectedValues);
        }
        rebuild();
    }

    @NotNull
    private static Set valuesOf(@NotNull Collection nodes) {
        Set values = new HashSet();
        for (Iterator it = nodes.iterator(); it.hasNext(); ) {
            Object node = it.next();
            // Only TreeNodes with a non-null value can be carried over; other nodes lose their
            // expansion and selection when the root changes.
            if (node instanceof TreeNode && ((TreeNode) node).getValue() != null) {
                values.add(((TreeNode) node).getValue());
            }
        }
        return values;
    }

    private void keepState(@NotNull RootNode node, @NotNull Set expandedValues, @NotNull Set selectedValues) {
        Object value = node instanceof TreeNode ? ((TreeNode) node).getValue() : null;
        // Every node whose value matches is restored, so when two nodes share a value that was
        // expanded or selected before, both become expanded or selected.
        if (value != null && expandedValues.contains(value)) {
            expanded.add(node);
        }
        if (value != null && selectedValues.contains(value)) {
            selection.add(node);
        }
        for (int i = 0; i < node.getChildCount(); i++) {
            keepState(node.getChild(i), expandedValues, selectedValues);
        }
    }

    public boolean isRootVisible() {
        return rootVisible;
    }

    public void setRootVisible(boolean rootVisible) {
        if (this.rootVisible != rootVisible) {
            this.rootVisible = rootVisible;
            rebuild();
        }
    }

    /** The node shown by a tree item. */
    @Nullable
    public RootNode getNode(@NotNull TreeItem item) {
        return (RootNode) item.getData();
    }

    /** The node under a point of the control, or null. */
    @Nullable
    public Hit getHitAt(@NotNull Point point) {
        TreeItem item = tree.getItem(point);
        return item == null ? null : new Hit(item.getData(), item);
    }

    public void beginUpdate() {
        // Only the outermost call turns redraw off. For example, begin, begin, end, end takes the
        // depth to 1, 2, 1 and 0, and only the last end rebuilds and redraws.
        if (updateDepth++ == 0) {
            tree.setRedraw(false);
        }
    }

    public void endUpdate() {
        if (--updateDepth == 0) {
            rebuild();
            tree.setRedraw(true);
        }
    }

    /** Shows the nodes again after they or their children changed; not while a drag runs. */
    public void refresh() {
        if (updateDepth == 0 && !dragging) {
            rebuild();
        }
    }

    // ---------- expansion ----------

    public boolean isExpanded(@NotNull RootNode node) {
        return expanded.contains(node);
    }

    public void setExpanded(@NotNull RootNode node, boolean expand) {
        // The set's add or remove result tells whether anything changed; a node that has no item
        // yet gets its state from the set at the next rebuild.
        boolean changed = expand ? expanded.add(node) : expanded.remove(node);
        TreeItem item = (TreeItem) items.get(node);
        if (changed && item != null && !item.isDisposed()) {
            item.setExpanded(expand);
        }
    }

    public void expandRoot() {
        if (root != null) {
            setExpanded(root, true);
        }
    }

    // ---------- selection ----------

    @Override
    @NotNull
    public List getSelectedNodes() {
        return Collections.unmodifiableList(selection);
    }

    @Nullable
    public RootNode getSelection() {
        return selection.isEmpty() ? null : (RootNode) selection.get(0);
    }

    public void selectNode(@NotNull RootNode node) {
        select(node, false);
    }

    /** Selects a node, revealing it first when asked to. */
    public void select(@NotNull RootNode node, boolean reveal) {
        if (reveal) {
            // Every ancestor is put in the expanded set and its item opened, so the item shows
            // once it is revealed.
            for (RootNode parent = node.getParent(); parent != null; parent = parent.getParent()) {
                setExpanded(parent, true);
            }
        }
        TreeItem item = (TreeItem) items.get(node);
        // A node that had no item at the last rebuild cannot be selected; the selection then stays
        // as it was.
        if (item == null || item.isDisposed()) {
            return;
        }
        tree.setSelection(item);
        if (reveal) {
            tree.showItem(item);
        }
        // SWT sends no Selection event for setSelection made by code, so the selection list is
        // brought up to date and the listeners are told here.
        updateSelection();
    }

    /** Takes the selection from the tree and tells the selection listeners. */
    public void updateSelection() {
        List newSelection = new ArrayList();
        for (TreeItem item : tree.getSelection()) {
            newSelection.add(item.getData());
            // In single selection only the first selected item counts, even if the widget reports
            // more.
            if (!multiSelect) {
                break;
            }
        }
        // List equality compares the nodes in order, so the same nodes in the same order tell no
        // listener.
        if (newSelection.equals(selection)) {
            return;
        }
        selection = newSelection;
        // The listeners are called from a copy, so one may add a listener while being told;
        // objects that are not SelectionListeners are passed over.
        for (Iterator it = new ArrayList(selectionListeners).iterator(); it.hasNext(); ) {
            Object listener = it.next();
            if (listener instanceof SelectionListener) {
                ((SelectionListener) listener).onSelected(this);
            }
        }
    }

    public void addSelectionListener(@NotNull Object listener) {
        selectionListeners.add(listener);
    }

    // ---------- drag and drop ----------

    /** Adds a drag source or drop target listener for the given operations and transfers. */
    public void addDndListener(int operations, @NotNull Transfer[] transfers, @NotNull Object listener) {
        // A listener that implements both interfaces gets both a drag source and a drop target on
        // the tree.
        if (listener instanceof DragSourceListener) {
            DragSource source = new DragSource(tree, operations);
            source.setTransfer(transfers);
            source.addDragListener((DragSourceListener) listener);
        }
        if (listener instanceof DropTargetListener) {
            DropTarget target = new DropTarget(tree, operations);
            target.setTransfer(transfers);
            target.addDropListener((DropTargetListener) listener);
        }
    }

    /** Brings the selection up to date before a drag reads it. */
    public void prepareDrag() {
        updateSelection();
    }

    public void setDragging(boolean dragging) {
        this.dragging = dragging;
    }

    /** Marks the tree as the target of a drag hovering over it; the hover item is highlighted by SWT. */
    public void setDropHover(boolean dropHover) {
        if (this.dropHover != dropHover) {
            this.dropHover = dropHover;
            tree.redraw();
        }
    }

    /** Shows the busy cursor over the tree while its content loads. */
    public void setBusy(boolean busy) {
        tree.setCursor(busy ? tree.getDisplay().getSystemCursor(SWT.CURSOR_WAIT) : null);
    }

    // ---------- building ----------

    @NotNull
    protected String labelOf(@NotNull RootNode node) {
        // The cell context reports an unselected cell at scale 1, so a label does not depend on
        // the selection or on the display scale.
        CellContext context = new CellContext() {
            public boolean isSelected() {
                return false;
            }

            public int getScale() {
                return 1;
            }
        };
        // An ItemRenderer gets the node itself; later branches work on the node's value.
        if (renderer instanceof ItemRenderer) {
            // An item renderer writes the node's text as its tree cell shows it.
            TextBuilder text = new TextBuilder();
            ((ItemRenderer) renderer).addNodeText(node, context, text);
            return text.getText();
        }
        // A node that is not a TreeNode stands for its own value.
        Object value = node instanceof TreeNode ? ((TreeNode) node).getValue() : node;
        if ((renderer instanceof TreeCellRenderer || renderer instanceof NodeRenderer) && value != null) {
            TextBuilder text = new TextBuilder();
            if (renderer instanceof TreeCellRenderer) {
                ((TreeCellRenderer) renderer).writeDetails(value, context, text);
            } else {
                ((NodeRenderer) renderer).writeRow(value, context, text);
            }
            return text.getText();
        }
        // With no usable renderer the text comes from String.valueOf, which gives "null" for a
        // null value.
        return renderer instanceof ValueConverter ? ((ValueConverter) renderer).getText(value) : String.valueOf(value);
    }

    private void rebuild() {
        if (tree.isDisposed()) {
            return;
        }
        // The map is cleared together with the items, so it only ever holds items that are not yet
        // disposed.
        tree.removeAll();
        items.clear();
        if (root == null) {
            return;
        }
        // With the root hidden, its children become the top-level items and the root has no item
        // at all.
        if (rootVisible) {
            TreeItem item = new TreeItem(tree, SWT.NONE);
            fill(item, root);
        } else {
            for (int i = 0; i < root.getChildCount(); i++) {
                fill(new TreeItem(tree, SWT.NONE), root.getChild(i));
            }
        }
        expandItems(tree.getItems());
        List selectedItems = new ArrayList();
        for (Iterator it = selection.iterator(); it.hasNext(); ) {
            // A selected node that is no longer shown has no item and is skipped; it stays in the
            // selection list until updateSelection next runs.
            Object item = items.get(it.next());
            if (item != null) {
                selectedItems.add(item);
            }
        }
        tree.setSelection((TreeItem[]) selectedItems.toArray(new TreeItem[0]));
    }

    /** Expands the expanded nodes' items top-down, since an item expands only below an expanded parent. */
    private void expandItems(@NotNull TreeItem[] treeItems) {
        for (TreeItem item : treeItems) {
            if (expanded.contains(item.getData())) {
                item.setExpanded(true);
                expandItems(item.getItems());
            }
        }
    }

    private void fill(@NotNull TreeItem item, @NotNull RootNode node) {
        // The node is stored on the item, so getNode, hit tests and the expand, collapse and
        // selection events can find the node again.
        item.setData(node);
        item.setText(labelOf(node));
        items.put(node, item);
        item.addListener(SWT.Dispose, new TreeItemDisposeListener(this));
        for (int i = 0; i < node.getChildCount(); i++) {
            fill(new TreeItem(item, SWT.NONE), node.getChild(i));
        }
        // A repository directory whose entries are not loaded yet gets a placeholder child, so it shows an expander.
        if (node.getChildCount() == 0 && node instanceof RepositoryTreeNode && ((TreeNode) node).getValue() instanceof DirectoryNode && !((DirectoryNode) ((TreeNode) node).getValue()).isSorted()) {
            // The placeholder has no data and no entry in items, so expandItems never opens it and
            // a selection can never map to it.
            new TreeItem(item, SWT.NONE);
        }
        // Expansion is set only after the children are created, since an item without children
        // cannot be opened.
        item.setExpanded(expanded.contains(node));
    }
}

/*
 * Shows revision rows in a tree that is drawn by its own painter, with a status line below that
 * counts the selected rows. The constructor sizes the tree and the status line; initialize then
 * hooks the drawing, link, open, expand, menu and selection listeners and ends by calling
 * setColumns. setColumns rebuilds the header columns and the TreeLayout and TreeItemPainter that
 * both share the column list. Setting the root, showing or hiding it, and refreshing each end in
 * relayout, which measures the rows and sizes the columns. Until setColumns has run, layout and
 * painter are null, so drawing, link clicks and relayout do nothing.
 */
package talvatra;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.KeyListener;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.TreeColumn;
import org.eclipse.swt.widgets.TreeItem;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** The drawn tree of the revisions panel: rows painted column by column (group and message rows across all columns), links in the text, a context menu, open and expand listeners, and a status line below it. */
public class TaskOwner extends TreeView {
    private final RepositoryNodeRenderer renderer;
    private final PanelTreeListener observer;
    private final Label status;
    private final List menuProviders = new ArrayList();
    private final List openListeners = new ArrayList();
    /**
     * The roots that already carry a refresh listener, so setting the same root again adds no
     * second listener.
     */
    private final List registeredRoots = new ArrayList();
    private List columns;
    @Nullable
    private TreeHandler handler;
    @Nullable
    private LinkListener linkHandler;
    /**
     * Replaced together with painter in setColumns; every user checks for null first.
     */
    @Nullable
    private TreeLayout layout;
    @Nullable
    private TreeItemPainter painter;

    public TaskOwner(@NotNull Composite parent, @NotNull Point preferredSize, @NotNull List columns,
                     @NotNull RepositoryNodeRenderer renderer, @NotNull PanelTreeListener observer) {
        super(parent, true, renderer);
        this.columns = new ArrayList(columns);
        this.renderer = renderer;
        this.observer = observer;
        this.status = new Label(parent, SWT.NONE);
        // Grid data is only set when the parent uses a GridLayout, since another layout would not
        // accept it.
        if (parent.getLayout() instanceof GridLayout) {
            GridData data = new GridData(SWT.FILL, SWT.FILL, true, true);
            data.widthHint = preferredSize.x;
            data.heightHint = preferredSize.y;
            tree.setLayoutData(data);
            status.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
        }
        tree.setHeaderVisible(true);
    }

    /** Hooks up drawing, menu, links and listeners, and lays out the rows; called once after the root is set. */
    public void initialize() {
        // The painter sets each row's size from its node; rows without a node keep the default
        // size.
        tree.addListener(SWT.MeasureItem, event -> {
            Node node = nodeOf(event.item);
            if (painter != null && node != null) {
                painter.measure(node, event);
            }
        });
        // Clearing the foreground bit stops the tree from drawing its own text, leaving the text
        // to the PaintItem listener.
        tree.addListener(SWT.EraseItem, event -> event.detail &= ~SWT.FOREGROUND);
        tree.addListener(SWT.PaintItem, event -> {
            Node node = nodeOf(event.item);
            if (painter != null && node != null) {
                painter.paint(node, event);
            }
        });
        // After the observer hears of the expansion, the children's layout is computed again so
        // that the newly shown rows get their sizes.
        tree.addListener(SWT.Expand, event -> {
            Node node = nodeOf(event.item);
            if (node instanceof TreeNode) {
                observer.nodeExpanded(this, (TreeNode) node);
                if (layout != null) {
                    layout.relayoutChildren(node);
                }
            }
        });
        tree.addListener(SWT.MouseUp, event -> {
            // Only a left-button release is handled, and only once both a link handler and a
            // layout exist.
            if (event.button != 1 || linkHandler == null || layout == null) {
                return;
            }
            String link = layout.getHyperlinkAt(new Point(event.x, event.y));
            if (link != null) {
                linkHandler.linkActivated(link);
            }
        });
        tree.addListener(SWT.DefaultSelection, event -> {
            Node node = nodeOf(event.item);
            if (node instanceof TreeNode) {
                // The listeners are called over a copy, so a listener that adds another listener
                // while being called does not break the loop.
                for (Iterator it = new ArrayList(openListeners).iterator(); it.hasNext(); ) {
                    ((PresenterOpenListener) it.next()).nodeOpened((TreeNode) node);
                }
            }
        });
        // One builder is kept and cleared on each menu request, so each provider fills it afresh;
        // no popup appears when the build returns null.
        SubmenuBuilder menu = new SubmenuBuilder(false, tree);
        tree.addListener(SWT.MenuDetect, event -> {
            menu.clear();
            for (Iterator it = menuProviders.iterator(); it.hasNext(); ) {
                ((PresenterMenuProvider) it.next()).fillMenu(menu);
            }
            Menu popup = menu.build();
            if (popup != null) {
                popup.setLocation(event.x, event.y);
                popup.setVisible(true);
            }
        });
        // On a selection change the handler is told first, then the count in the status line is
        // updated.
        addSelectionListener((SelectionListener) view -> {
            if (handler != null) {
                handler.selectionChanged(getSelectedNodes());
            }
            updateStatus();
        });
        // This first setColumns call creates layout and painter and lays out the rows.
        setColumns(columns);
    }

    @NotNull
    public Control getTreeControl() {
        return tree;
    }

    /** The line below the tree that tells how many rows are selected. */
    @NotNull
    public Control getStatusControl() {
        return status;
    }

    public void setHandler(@Nullable TreeHandler handler) {
        this.handler = handler;
    }

    public void setLinkHandler(@Nullable LinkListener linkHandler) {
        this.linkHandler = linkHandler;
    }

    public void addMenuProvider(@NotNull PresenterMenuProvider provider) {
        menuProviders.add(provider);
    }

    public void addOpenListener(@NotNull PresenterOpenListener listener) {
        openListeners.add(listener);
    }

    public void addKeyListener(@NotNull KeyListener listener) {
        tree.addKeyListener(listener);
    }

    @NotNull
    public List getColumns() {
        return Collections.unmodifiableList(columns);
    }

    /** Replaces the columns: new header columns, and a new layout and painter for them. */
    public void setColumns(@NotNull List columns) {
        // The list is stored even once the tree is disposed, so getColumns always returns the
        // columns last set.
        this.columns = new ArrayList(columns);
        if (tree.isDisposed()) {
            return;
        }
        // Redrawing is off while the columns are swapped; the finally turns it back on even if the
        // rebuild throws.
        tree.setRedraw(false);
        try {
            TreeColumn[] old = tree.getColumns();
            // The old columns are disposed before the new ones are added, so the tree holds one
            // TreeColumn for each renderer, in list order, which relayout relies on when it
            // matches widths by index.
            for (int i = 0; i < old.length; i++) {
                old[i].dispose();
            }
            for (Iterator it = this.columns.iterator(); it.hasNext(); ) {
                ItemRenderer column = (ItemRenderer) it.next();
                TreeColumn treeColumn = new TreeColumn(tree, column.isRightAligned() ? SWT.RIGHT : SWT.LEFT);
                treeColumn.setText(column.getHeader());
            }
            layout = new TreeLayout(this, this.columns, renderer, renderer);
            painter = new TreeItemPainter(this, this.columns, renderer, renderer, layout);
            relayout();
        } finally {
            tree.setRedraw(true);
        }
    }

    @Override
    public void setRoot(@Nullable RootNode root) {
        super.setRoot(root);
        if (root != null && !registeredRoots.contains(root)) {
            registeredRoots.add(root);
            // The listener stays on the root after another root is set, so it refreshes only while
            // this root is still the one shown and the view is not disposed.
            root.addRefreshListener(() -> {
                if (getRoot() == root && !isDisposed()) {
                    refresh();
                }
            });
        }
        relayout();
    }

    @Override
    public void setRootVisible(boolean rootVisible) {
        super.setRootVisible(rootVisible);
        relayout();
    }

    @Override
    public void refresh() {
        super.refresh();
        relayout();
    }

    /** Every node of the tree below the root, shown or not, each parent before its children. */
    @NotNull
    public List getNodes() {
        RootNode root = getRoot();
        // With no root, an empty list is returned.
        return root == null ? new ArrayList() : root.getDescendants();
    }

    /** The shown nodes below node (all its ancestors up to node expanded), with node itself first when asked. */
    @NotNull
    public List getNodes(@NotNull Node node, boolean includeSelf) {
        List result = new ArrayList();
        if (includeSelf) {
            result.add(node);
        }
        // A RootNode is entered only when it is expanded or is the tree's root; any other node is
        // always entered. For example, for root R with an expanded child A and a collapsed child
        // B, getNodes(R, false) gives A, A's shown descendants and B, but none of B's children.
        if (!(node instanceof RootNode) || isExpanded((RootNode) node) || node == getRoot()) {
            for (Iterator it = node.getChildren().iterator(); it.hasNext(); ) {
                result.addAll(getNodes((Node) it.next(), true));
            }
        }
        return result;
    }

    /** The nodes shown at the top level: the root when it is shown, else its children. */
    @NotNull
    public List getRootNodes() {
        RootNode root = getRoot();
        if (root == null) {
            return new ArrayList();
        }
        // The single-root list cannot be changed; the list of children is a fresh copy.
        return isRootVisible() ? Collections.singletonList(root) : new ArrayList(root.getChildren());
    }

    /** Whether the node has a row: it lies below the root and all its ancestors are expanded. */
    public boolean isVisible(@Nullable Node node) {
        RootNode root = getRoot();
        if (node == null || root == null) {
            return false;
        }
        if (node == root) {
            // The root has a row only while it is shown.
            return isRootVisible();
        }
        // Walking up from the parent, a collapsed ancestor below the root gives false and reaching
        // the root gives true; running out of parents without meeting the root means the node lies
        // outside this tree, so the result is false.
        for (Node parent = node.getParent(); parent != null; parent = parent.getParent()) {
            if (parent != root && !isExpanded((RootNode) parent)) {
                return false;
            }
            if (parent == root) {
                return true;
            }
        }
        return false;
    }

    /** The node whose row lies under the point, with the row's bounds, or null. */
    @Nullable
    public TreeHit hitTest(@NotNull Point point) {
        // x is raised to 0 so a point left of the tree still finds its row; when getItem finds
        // nothing, the rows are searched by y alone.
        TreeItem item = tree.getItem(new Point(Math.max(point.x, 0), point.y));
        if (item == null) {
            TreeItem[] rows = tree.getItems();
            for (int i = 0; i < rows.length && item == null; i++) {
                item = findRow(rows[i], point.y);
            }
        }
        // A row without a node yields no hit.
        if (item == null || item.getData() == null) {
            return null;
        }
        return new TreeHit(item.getData(), item.getBounds());
    }

    @Nullable
    private static TreeItem findRow(@NotNull TreeItem item, int y) {
        org.eclipse.swt.graphics.Rectangle bounds = item.getBounds();
        // A row covers y values from its top up to, but not including, top plus height.
        if (y >= bounds.y && y < bounds.y + bounds.height) {
            return item;
        }
        // Only the children of expanded rows are searched, depth first, so collapsed rows'
        // children are never hit.
        if (item.getExpanded()) {
            TreeItem[] children = item.getItems();
            for (int i = 0; i < children.length; i++) {
                TreeItem found = findRow(children[i], y);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Nullable
    private static Node nodeOf(@Nullable org.eclipse.swt.widgets.Widget item) {
        // Each tree row holds its node as its data.
        return item == null ? null : (Node) item.getData();
    }

    /** Lays out the rows anew and gives the header columns the widths the layout found. */
    private void relayout() {
        // Does nothing before initialize has made a layout, or after the tree is disposed.
        if (layout == null || tree.isDisposed()) {
            return;
        }
        layout.refresh();
        for (Iterator it = getRootNodes().iterator(); it.hasNext(); ) {
            layout.relayoutItem((Node) it.next());
        }
        // The painter prepares each live row that the view maps to a node, skipping disposed rows.
        for (Iterator it = items.keySet().iterator(); it.hasNext(); ) {
            Node node = (Node) it.next();
            TreeItem item = (TreeItem) items.get(node);
            if (painter != null && item != null && !item.isDisposed()) {
                painter.prepare(node, item);
            }
        }
        int[] widths = layout.getColumnWidths();
        TreeColumn[] treeColumns = tree.getColumns();
        // Widths are applied only up to the shorter of the two arrays, so a mismatch in count
        // leaves the extra columns as they are.
        for (int i = 0; i < treeColumns.length && i < widths.length; i++) {
            treeColumns[i].setWidth(widths[i]);
        }
        tree.redraw();
        updateStatus();
    }

    private void updateStatus() {
        if (status.isDisposed()) {
            return;
        }
        int count = getSelectedNodes().size();
        // For example, no selection gives an empty line, one row gives "1 row selected" and three
        // rows give "3 rows selected".
        status.setText(count == 0 ? "" : count == 1 ? "1 row selected" : count + " rows selected");
    }
}

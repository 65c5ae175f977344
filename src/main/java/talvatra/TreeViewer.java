package talvatra;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MenuItem;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.List;

/** A tree view made ready for a panel: sized, labelled by a renderer, with a default button and focus handling. */
public class TreeViewer extends TreeView {
    @Nullable
    private Button defaultButton;
    @Nullable
    private Object menuBuilder;
    /** Run by a double click or Enter on a node, before any default button. */
    @Nullable
    private UiAction defaultAction;

    private TreeViewer(@NotNull Composite parent, boolean multiSelect, @Nullable Object renderer) {
        super(parent, multiSelect, renderer);
        // The default action takes precedence, and the default button is pressed only when no
        // action is set. A disposed or disabled button is never notified, so Enter on a node does
        // nothing in that case.
        tree.addListener(SWT.DefaultSelection, event -> {
            if (defaultAction != null) {
                defaultAction.execute();
            } else if (defaultButton != null && !defaultButton.isDisposed() && defaultButton.isEnabled()) {
                // This runs the button's Selection listeners directly with a blank event, as a
                // click would, but no real click takes place.
                defaultButton.notifyListeners(SWT.Selection, new Event());
            }
        });
    }

    /**
     * Creates a viewer in parent.
     *
     * @param multiSelect whether several nodes can be selected
     * @param minimumSize the smallest size the viewer is laid out with
     * @param renderer    labels the nodes when it is an item renderer
     */
    @NotNull
    public static TreeViewer create(@NotNull Composite parent, boolean multiSelect, @NotNull Point minimumSize, @Nullable Object renderer) {
        TreeViewer viewer = new TreeViewer(parent, multiSelect, renderer);
        GridData data = new GridData(SWT.FILL, SWT.FILL, true, true);
        data.minimumWidth = minimumSize.x;
        data.minimumHeight = minimumSize.y;
        // The hints equal the minimum, so the viewer asks for exactly this size instead of growing
        // to fit its content.
        data.widthHint = minimumSize.x;
        data.heightHint = minimumSize.y;
        viewer.tree.setLayoutData(data);
        return viewer;
    }

    /** Shows an output tree: its root stays hidden, its elements are the top-level rows. */
    public void setInput(@NotNull RootNode input) {
        // The root is hidden before it is set, so it is never shown even briefly.
        setRootVisible(false);
        setRoot(input);
    }

    @Nullable
    public TreeNode selectedNode() {
        // A ClassCastException is thrown if the selection is not a TreeNode; null passes through.
        return (TreeNode) getSelection();
    }

    /** Selects a node and reveals it, or clears the selection for null. */
    public void select(@Nullable TreeNode node) {
        if (node == null) {
            tree.deselectAll();
            // deselectAll raises no SWT selection event, so the view's own selection is brought up
            // to date here.
            updateSelection();
        } else {
            select(node, true);
        }
    }

    public void reveal(@NotNull TreeNode node) {
        // Only the ancestors are expanded, from the parent up to the root; the node itself is not.
        for (RootNode parent = node.getParent(); parent != null; parent = parent.getParent()) {
            setExpanded(parent, true);
        }
        refresh();
    }

    /** Expands a node, and with all also every node below it. */
    public void expand(@NotNull TreeNode node, boolean all) {
        setExpanded(node, true);
        if (all) {
            // Children that are not TreeNodes are skipped along with everything below them. The
            // recursion is as deep as the tree.
            for (int i = 0; i < node.getChildCount(); i++) {
                RootNode child = node.getChild(i);
                if (child instanceof TreeNode) {
                    expand((TreeNode) child, true);
                }
            }
        }
    }

    /** The selected nodes. */
    @NotNull
    public List getAllNodes() {
        // Despite the name, this returns only the selected nodes.
        return getSelectedNodes();
    }

    public int getSelectionCount() {
        return getSelectedNodes().size();
    }

    /** The number of top-level rows. */
    public int getItemCount() {
        // Nested rows are not counted.
        return tree.getItemCount();
    }

    @NotNull
    public Control getTable() {
        // This is the tree widget itself, whatever the method's name says.
        return tree;
    }

    public boolean hasFocus() {
        return tree.isFocusControl();
    }

    public void activate() {
        tree.setFocus();
    }

    public void setEnabled(boolean enabled) {
        tree.setEnabled(enabled);
    }

    public void setHeaderVisible(boolean visible) {
        tree.setHeaderVisible(visible);
    }

    /** The button pressed by a double click or Enter on a node. */
    public void setDefaultButton(@Nullable Button button) {
        this.defaultButton = button;
    }

    @Nullable
    public UiAction getDefaultAction() {
        return defaultAction;
    }

    /** Makes the action the one a double click or Enter runs again, as getDefaultAction returned it. */
    public void restore(@Nullable UiAction action) {
        this.defaultAction = action;
    }

    /** The node the keyboard and the actions work on: the selected one. */
    @Nullable
    public TreeNode getCurrentKey() {
        return selectedNode();
    }

    /** Fills the tree's context menu afresh from the contributor each time it opens. */
    public void setContextMenuListener(@NotNull MenuContributor contributor) {
        // The menu is created once. Its items are disposed and rebuilt each time it is about to
        // open.
        Menu menu = new Menu(tree);
        tree.setMenu(menu);
        tree.addListener(SWT.MenuDetect, event -> {
            for (MenuItem item : menu.getItems()) {
                item.dispose();
            }
            // MenuDetect gives display coordinates, and the contributor receives them relative to
            // the tree.
            contributor.populate(menu, tree.toControl(event.x, event.y));
            contributor.prepare(menu);
        });
    }

    /** The builder of the viewer's toolbar and context menu actions. */
    public void setMenuBuilder(@Nullable Object menuBuilder) {
        this.menuBuilder = menuBuilder;
    }
}

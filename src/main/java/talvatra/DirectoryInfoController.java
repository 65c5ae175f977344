/*
 * Shows one directory as the root of a tree view and fills its details with a
 * DirectoryInfoFormatter. createControl builds the view and must run before the other methods,
 * since the view field stays null until then. update swaps the root item and resyncs the whole
 * tree, and the getters read the root and selected nodes back as PathNode items.
 */
package talvatra;

import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class DirectoryInfoController {
    private final ValueConverter converter;
    private final TagBranchLayouts layouts;
    private TreeView view;

    public DirectoryInfoController(@NotNull TagBranchLayouts layouts) {
        this.converter = new StringValueConverter();
        this.layouts = layouts;
    }

    public TreeView getView() {
        return view;
    }

    @Nullable
    public PathNode getSelectedItem() {
        TreeNode node = (TreeNode)view.getSelection();
        return node != null ? (PathNode)node.getItem() : null;
    }

    @Nullable
    public PathNode getRootItem() {
        TreeNode node = (TreeNode)view.getRoot();
        return node != null ? (PathNode)node.getItem() : null;
    }

    public Control createControl(Composite composite, Point iconDpi) {
        // The formatter gets no local scope source and no change set provider, so it reports no
        // local modified children and writes no change set row.
        this.view = TreeViewer.create(composite, true, iconDpi, SelectionModel.of(new DirectoryInfoFormatter(null, null, this.layouts, false, DpiScale.scaleFor(composite))));
        this.view.setRootVisible(true);
        this.view.setBusy(false);
        return this.view.getControl();
    }

    public void update(PathNode node, SyncCallback syncCallback) {
        if (node == null) {
            this.view.setRoot(null);
            this.view.setBusy(false);
        } else {
            TreeNode rootNode = (TreeNode)this.view.getRoot();
            // An existing root node is kept and only its item is replaced; a new root node is made
            // only when the view has none.
            if (rootNode != null) {
                rootNode.setItem(node);
            } else {
                rootNode = new TreeNode(node);
                this.view.setRoot(rootNode);
            }

            this.view.setBusy(true);
            ViewSyncTask syncTask = new ViewSyncTask(new ViewSyncContext(this.converter, syncCallback));
            TreeSyncer.syncAll(this.view, syncTask, SyncMode.FULL);
            // The root is expanded only when the sync left no selection.
            if (this.getSelectedItem() == null) {
                this.view.expandRoot();
            }

        }
    }
}

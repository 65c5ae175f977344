package talvatra;

import org.jetbrains.annotations.NotNull;

/** Opens every group of the revision tree, so that all revisions of the layout are in view. */
public final class DefaultLayoutHandler implements LayoutHandler {

    @Override
    public void apply(@NotNull TaskOwner view) {
        for (Object node : view.getNodes()) {
            // Every node must be a TreeNode; only group nodes are expanded, and other nodes are
            // left as they are.
            TreeNode treeNode = (TreeNode) node;
            if (treeNode.getValue() instanceof ChangeGroup) {
                view.setExpanded(treeNode, true);
            }
        }
    }
}

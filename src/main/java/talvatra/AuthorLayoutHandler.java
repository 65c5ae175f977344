package talvatra;

import org.jetbrains.annotations.NotNull;

/** Closes the author groups of the revision tree, so that the authors show as a list to open one by one. */
public final class AuthorLayoutHandler implements LayoutHandler {

    @Override
    public void apply(@NotNull TaskOwner view) {
        for (Object node : view.getNodes()) {
            TreeNode treeNode = (TreeNode) node;
            // Only author group nodes are collapsed; other nodes keep their expansion state.
            if (treeNode.getValue() instanceof ChangeGroup) {
                view.setExpanded(treeNode, false);
            }
        }
    }
}

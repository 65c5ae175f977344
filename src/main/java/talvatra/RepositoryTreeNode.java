package talvatra;

import org.jetbrains.annotations.NotNull;

/** A node of the repository browser's tree; its user object is the repository directory or file it shows. */
public class RepositoryTreeNode extends TreeNode {

    public RepositoryTreeNode(@NotNull RepoNode node) {
        // The given node becomes the user object the tree shows.
        super(node);
    }
}

/*
 * Passes root-node change events to a WorkingCopyTree's handleChange and drops ignore events. Both
 * RootNode callbacks first widen the node to TreeNode.
 */
package talvatra;

class ListenerForwarder implements NodeChangeListener {
    final WorkingCopyTree delegate;

    ListenerForwarder(WorkingCopyTree tree) {
        delegate = tree;
    }

    public void forwardChange(TreeNode node) {
        delegate.handleChange(node);
    }

    /**
     * Empty, so ignore events go no further.
     */
    public void ignoreChange(TreeNode node) {
    }

    @Override
    public void ignoreChange(RootNode node) {
        ignoreChange((TreeNode) node);
    }

    @Override
    public void forwardChange(RootNode node) {
        forwardChange((TreeNode) node);
    }
}

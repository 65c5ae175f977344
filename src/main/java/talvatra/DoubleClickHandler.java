/*
 * Runs the given action on a double click in the panel's tree, but only when the selected node
 * holds a change item.
 */
package talvatra;

class DoubleClickHandler implements DoubleClickListener {
	final Action target;
	final RevisionPanel2 owner;

	DoubleClickHandler(RevisionPanel2 owner, Action target) {
		this.owner = owner;
		this.target = target;
	}

	@Override
	public boolean doubleClick() {
		TreeNode node = (TreeNode) this.owner.treeView.getSelection();
		if (node == null) {
			return false;
		} else if (!(node.getValue() instanceof ChangeItem)) {
			return false;
		} else {
			this.target.execute();
			return true;
		}
	}
}

/*
 * A numeric key column, labelled with the file-count text, whose key for each row is the node's
 * child count; the row object is cast to RevisionNode.
 */
package talvatra;

final class RevisionNumberKey extends LongKeyColumn {
	public RevisionNumberKey() {
		super(LogStrings2.getFileCountLabel());
	}

	protected long revisionNumberOf(RevisionNode node) {
		return node.getChildCount();
	}

	@Override
	protected long getKey(Object o) {
		return this.revisionNumberOf((RevisionNode)o);
	}
}

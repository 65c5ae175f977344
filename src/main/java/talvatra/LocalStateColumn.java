/*
 * Local-state column: localStateText builds the cell label from an entry's status, modification
 * kinds and tree conflict. compareLocalStates orders rows by state and treats any entry with a
 * tree conflict as a conflict.
 */
package talvatra;

import org.jetbrains.annotations.NotNull;

public final class LocalStateColumn extends SimpleColumn {
	public static final String title = ColumnTitles.localStateTitle();
	
	public LocalStateColumn() {
		super(title);
	}

	/**
	 * Two modified entries are ordered by property modification first, then by content
	 * modification, each respecting ascending. All other pairs compare effective states, so an
	 * unchanged entry with a tree conflict sorts as CONFLICT.
	 */
	public int compareLocalStates(@NotNull Entry entry1, @NotNull Entry entry2, boolean ascending) {
		Sets status1 = effectiveState(entry1);
		Sets status2 = effectiveState(entry2);
		if (status1 == Sets.MODIFIED && status2 == Sets.MODIFIED)
		{
			// for modified items, compare type of modification:
			// property-modifications first, then content-modifications
			int order = CompareUtil.applyOrder(CompareUtil.compare(entry1.getPropertyModification(), entry2.getPropertyModification()), ascending);
			if (order != 0) return order;
			return CompareUtil.applyOrder(CompareUtil.compare(entry1.getContentModification(), entry2.getContentModification()), ascending);
		}
		else
		{
			return CompareUtil.applyOrder(CompareUtil.compare(status1, status2), ascending);
		}
	}

	public String localStateText(@NotNull Entry entry) {
		Sets status = entry.getStatus();
		// Modified entries whose content modification is anything other than CONTENT get a
		// detailed text; plain content changes fall through to the status label below. This branch
		// returns before the tree-conflict checks, so such entries never show a tree conflict.
		if (status == Sets.MODIFIED && entry.getContentModification() != ContentModification.CONTENT)
		{
			PropertyModification propertyModification = entry.getPropertyModification();
			if (propertyModification == PropertyModification.PROPERTIES) 
				return ColumnTitles.modifiedPropsOnlyText();
			return ColumnTitles.modifiedContentAndPropsText();
		}
		
		ConflictInfo treeConflict = entry.getTreeConflict();
		if (status == Sets.CONFLICT) {
			StringBuilder buf = new StringBuilder();
			buf.append(status.getLabel());
			buf.append("(");
			if (entry.getContentModification() == ContentModification.CONTENT || entry.getContentModification() == ContentModification.CONTENT_AND_PROPERTIES) {
				buf.append("Content, ");
			}
			if (entry.getPropertyModification() == PropertyModification.PROPERTIES || entry.getPropertyModification() == PropertyModification.CONTENT_AND_PROPERTIES) {
				buf.append("Properties, ");
			}
			if (entry.hasTreeConflict()) {
				if (treeConflict != null) {
					buf.append(treeConflict.getDescription());
				} else {
					buf.append("Tree");
				}
			}
			// Trims the separator left by the last appended part, so label + "(Content,
			// Properties, " becomes label + "(Content, Properties)". With no parts the result ends
			// in "()".
			if (buf.toString().endsWith(", ")) {
				buf.setLength(buf.length() - 2);
			}
			buf.append(")");
			return buf.toString();
		}
		
		// Tree conflicts on other states add a suffix, which includes the conflict's description
		// when one is available.
		if (entry.hasTreeConflict()) {
			if (treeConflict != null) {
				return status.getLabel() + " (Tree conflict: " + treeConflict.getDescription() + ")";
			}
			return status.getLabel() + " (Tree conflict)";
		}
		return status.getLabel();		
	}
	
	private static Sets effectiveState(Entry entry) {
		if (entry.hasTreeConflict()) {
			return Sets.CONFLICT;
		}
		return entry.getStatus();
	}

	@Override
	public String getText(@NotNull Object object) {
		return localStateText((Entry) object);
	}

	@Override
	public int compareItems(@NotNull Object object1, @NotNull Object object2, boolean ascending) {
		return compareLocalStates((Entry) object1, (Entry) object2, ascending);
	}
}

/*
 * Numeric column that shows and sorts each entry's revision through the long-value base.
 */
package talvatra;

import org.jetbrains.annotations.NotNull;

public final class RevisionColumn extends LongValueColumn {
	public RevisionColumn() {
		super(ColumnTitles.revisionTitle());
	}

	@Override
	protected Long extractValue(@NotNull Entry entry) {
		return entry.getRevision();
	}
}

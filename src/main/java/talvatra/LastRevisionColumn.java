/*
 * Committed-revision column: it stores a status's revision under "svn:entry:committed-rev", and
 * the long-value base reads it back for text and sorting.
 */
package talvatra;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class LastRevisionColumn extends LongValueColumn implements ColumnValue {
	public LastRevisionColumn() {
		super(ColumnTitles.lastRevTitle());
	}

	@Override
	@NotNull
	public ColumnKind kind() {
		return ColumnKind.lastRevision;
	}

	@Override
	public boolean writeValue(PropertyStore properties, RemoteStatus2 status) {
		long revision = status.getRevision();
		// A revision of -1 is stored as null, so such entries show an empty cell through
		// formatValue instead of "-1".
		Long revLong = revision != -1 ? revision : null;
		properties.put("svn:entry:committed-rev", revLong);
		return false;
	}

	@Override
	public boolean matchesFilter(PropertyStore properties, PropertyValue key) {
		return false;
	}

	@Override
	@Nullable
	protected Long extractValue(@NotNull Entry entry) {
		return entry.getProperties().getLong("svn:entry:committed-rev");
	}
}

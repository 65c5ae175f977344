/*
 * Base for numeric columns: subclasses provide extractValue, and this class turns that value into
 * cell text and a sort order that accepts nulls.
 */
package talvatra;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A column which displays <code>long</code> values.
 *
 */
public abstract class LongValueColumn extends SimpleColumn {
	@Nullable
	protected abstract Long extractValue(@NotNull Entry entry);

	protected LongValueColumn(String name) {
		super(name);
	}

	@NotNull
	public final String formatValue(@NotNull Entry entry) {
		Long value = extractValue(entry);
		// Uses plain Long.toString with no grouping, so 12345 gives "12345"; a null value gives an
		// empty cell.
		return value != null ? value.toString() : "";
	}

	public final int compareValues(@NotNull Entry entry1, @NotNull Entry entry2, boolean ascending) {
		// Either value may be null; ValueCompare.compareNullable decides where nulls sort.
		return ValueCompare.compareNullable(extractValue(entry1), extractValue(entry2), ascending);
	}

	@Override
	public final boolean isNumeric() {
		return true;
	}

	@Override
	@NotNull
	public String getText(@NotNull Object object) {
		return formatValue((Entry) object);
	}

	@Override
	public int compareItems(@NotNull Object object1, @NotNull Object object2, boolean ascending) {
		return compareValues((Entry) object1, (Entry) object2, ascending);
	}
}

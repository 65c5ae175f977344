/*
 * Size column: writeValue records a status's file size under the "file-size" property, and both
 * the display text and the sorting read that property back from each entry.
 */
package talvatra;

import java.text.NumberFormat;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class FileSizeColumn extends SimpleColumn implements ColumnValue {
	/**
	 * Uses the default-locale format, so 1234567 is shown with grouping, e.g. "1,234,567" in an
	 * English locale.
	 */
	private final NumberFormat numberFormat = NumberFormat.getInstance();
	
	public FileSizeColumn() {
		super(ColumnTitles.sizeTitle());
	}

	@Override
	@NotNull
	public ColumnKind kind() {
		return ColumnKind.fileSize;
	}

	@Override
	public boolean writeValue(PropertyStore properties, RemoteStatus2 status) {
		// A null or false size-known flag leaves the size null, so an unknown size is never shown
		// as 0.
		boolean sizeKnown = Boolean.TRUE.equals(status.getSizeKnown());
		Long fileSize = sizeKnown ? new Long(status.getFileSize()) : null;
		properties.put("file-size", fileSize);
		return true;
	}

	@Override
	public boolean matchesFilter(PropertyStore properties, PropertyValue key) {
		return false;
	}

	public int compareSizes(@NotNull Entry entry1, @NotNull Entry entry2, boolean ascending) {
		return CompareUtil.applyOrder(CompareUtil.compare(fileSizeOf(entry1), fileSizeOf(entry2)), ascending);
	}

	public String formatSize(@NotNull Entry entry) {
		Long fileSize = fileSizeOf(entry);
		// An unknown size gives null text, not an empty string.
		return fileSize != null ? numberFormat.format(fileSize) : null;
	}

	@Nullable
	private static Long fileSizeOf(Entry entry) {
		return entry.getProperties().getLong("file-size");
	}
	
	@Override
	public boolean isNumeric() {
		return true;
	}

	@Override
	public String getText(@NotNull Object object) {
		return formatSize((Entry) object);
	}

	@Override
	public int compareItems(@NotNull Object object1, @NotNull Object object2, boolean ascending) {
		return compareSizes((Entry) object1, (Entry) object2, ascending);
	}
}

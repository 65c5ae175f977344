/*
 * Base for columns that hold a date. writeValue stores the subclass's date for a remote status as
 * epoch milliseconds under the column key, and extractValue reads that same key back from an
 * entry's properties as a Date.
 */
package talvatra;

import java.util.Date;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

abstract class DateValueColumn extends BaseColumn implements ColumnValue {
	private final String key;

	protected DateValueColumn(@NotNull String key, @NotNull String title, @NotNull DateFormatSource settings) {
		super(title, settings);
		this.key = key;
	}

	@Override
	public final boolean matchesFilter(PropertyStore properties, PropertyValue key) {
		return false;
	}

	@Nullable
	protected abstract Date dateOf(RemoteStatus2 status);

	@Nullable
	protected final Date dateOf(@NotNull Entry entry) {
		Long timestamp = entry.getProperties().getLong(key);
		return timestamp != null ? new Date(timestamp) : null;
	}
	
	@Override
	public final boolean writeValue(PropertyStore properties, RemoteStatus2 status) {
		Date date = dateOf(status);
		// A missing date is written as null, so dateOf(Entry) later yields null rather than a Date
		// at 0 ms.
		Long timestamp = date != null ? new Long(date.getTime()) : null;
		properties.put(key, timestamp);
		return true;
	}

	@Override
	@Nullable
	protected Date extractValue(@NotNull Object object) {
		return dateOf((Entry) object);
	}
}

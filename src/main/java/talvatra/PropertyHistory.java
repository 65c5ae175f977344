/*
 * Keeps up to 20 recently used property name/value pairs, newest first, and persists them under
 * the key "propertiesHistory". recordHistory moves an equal existing entry to the front instead of
 * adding a duplicate. getProperties turns the entries back into text PropertyValues and returns
 * them in a read-only list.
 */
package talvatra;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public final class PropertyHistory implements Persistable {
	private final List entries = new ArrayList();

	public PropertyHistory() {
	}

	public List getProperties() {
		List properties = new ArrayList();
		for (HistoryEntry entry : (List<HistoryEntry>) this.entries) {
			// Values are stored as text and decoded before a new value object is built on each
			// call.
			properties.add(PropertyValue.create(entry.getName(), PropertyValue.decodeText(entry.getValue()), false));
		}

		return Collections.unmodifiableList(properties);
	}

	public void recordHistory(@NotNull PropertyValue status) {
		if (status == null) {
			throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", new Object[] { "0" }));
		}
		// Only text values can be recorded; a null text value fails the precondition.
		String value = (String) Preconditions.checkNotNull(status.getTextValue());
		HistoryEntry entry = HistoryEntry.of(status.getName(), value);
		// HistoryEntry equality decides what counts as a duplicate. For example, recording a pair
		// already at index 5 moves it to index 0 and leaves the size unchanged.
		if (this.entries.contains(entry)) {
			this.entries.remove(entry);
		}
		this.entries.add(0, entry);

        // Trims from the tail, so with 20 entries already stored, a new pair pushes out the
        // oldest.
        while (this.entries.size() > 20) {
            this.entries.remove(this.entries.size() - 1);
        }
    }

    @Override
    public void save(@NotNull PropertyWriter loader) throws PersistenceException {
		if (loader == null) {
			throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", new Object[] { "0" }));
		}
		loader.writeList("propertiesHistory", this.entries);
    }

    @Override
    public void load(@NotNull PropertyReader2 loader) throws PersistenceException {
		if (loader == null) {
			throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", new Object[] { "0" }));
		}
		loader.readList("propertiesHistory", this.entries);
    }
}

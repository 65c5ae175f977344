package talvatra;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;

/** The plain cell texts of log rows, kept for the rows used most recently so that copying or exporting them again does not format them again; shared by all log tables. */
final class RowCache {
    private static final int CAPACITY = 2000;

    /**
     * The third argument turns on access order, so iteration runs from least to most recently
     * used. Once more than 2000 rows are held, the row used longest ago is dropped; the 2001st put
     * evicts one.
     */
    private final Map rows = new LinkedHashMap(16, 0.75f, true) {
        @Override
        protected boolean removeEldestEntry(Map.Entry eldest) {
            return size() > CAPACITY;
        }
    };

    /** The texts of the row in the columns given (ItemRenderer), in their order; computed when the row is not cached or the columns differ. */
    @NotNull
    synchronized String[] getTexts(@NotNull Object row, @NotNull List columns) {
        // A get also counts as a use, so a row read often stays cached.
        Entry entry = (Entry) rows.get(row);
        // A hit needs an equal column list. A table with other or reordered columns recomputes the
        // texts and replaces the cached entry.
        if (entry == null || !entry.columns.equals(columns)) {
            String[] texts = new String[columns.size()];
            for (int i = 0; i < texts.length; i++) {
                texts[i] = ((ItemRenderer) columns.get(i)).label(row);
            }
            entry = new Entry(columns, texts);
            rows.put(row, entry);
        }
        return entry.texts;
    }

    /** Forgets all rows, as when their contents changed. */
    synchronized void clear() {
        rows.clear();
    }

    private static final class Entry {
        final List columns;
        final String[] texts;

        Entry(List columns, String[] texts) {
            this.columns = columns;
            this.texts = texts;
        }
    }
}

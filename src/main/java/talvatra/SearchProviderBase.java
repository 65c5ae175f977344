package talvatra;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** Find-by-typing for a table: finds the next row whose text answers the typed text. */
public abstract class SearchProviderBase {

    private final boolean caseSensitive;
    private Sorter sorter;

    protected SearchProviderBase(boolean caseSensitive) {
        this.caseSensitive = caseSensitive;
    }

    /** How the typed text is matched against a row's text. */
    @NotNull
    protected abstract Sorter createSorter();

    /** The text of the row that typing searches, or null when the row has none. */
    @Nullable
    protected abstract String getMessageText(@NotNull Object row);

    /**
     * The index of the first row, from start on and wrapping around, whose text answers the
     * typed text; -1 when none does.
     */
    public int find(@NotNull List rows, @NotNull String typed, int start) {
        // Made on the first find and then kept for later finds.
        if (sorter == null) {
            sorter = createSorter();
        }
        int count = rows.size();
        // With no rows, the loop never runs, so there is no modulo by zero, and -1 is returned.
        for (int i = 0; i < count; i++) {
            // A negative start counts as 0. E.g. with 5 rows and start 3, the order is 3, 4, 0, 1,
            // 2.
            int index = (Math.max(start, 0) + i) % count;
            // Rows without text are passed over.
            String text = getMessageText(rows.get(index));
            if (text != null && sorter.matches(text, typed, caseSensitive)) {
                return index;
            }
        }
        return -1;
    }
}

package talvatra;

import java.util.Comparator;

import org.jetbrains.annotations.NotNull;

/** Orders the rows of a table by a text key that a subclass builds per row, ascending or reversed. */
public abstract class KeyProviderBase implements Comparator {
    private final boolean reverse;
    /**
     * Made on first compare rather than in the constructor, where a subclass's fields would not
     * yet be set.
     */
    private SortIndex index;

    protected KeyProviderBase(boolean reverse) {
        this.reverse = reverse;
    }

    /** The index that keeps the keys; made when first needed. */
    @NotNull
    protected abstract SortIndex createIndex();

    /** The row's sort key. */
    protected abstract String keyOf(@NotNull Object row);

    @Override
    public int compare(Object row1, Object row2) {
        SortIndex sortIndex = getIndex();
        // Keys come through the index, so each row's key is built only once while the index keeps
        // it.
        int result = sortIndex.compareKeys(sortIndex.keyOf(row1, this::keyOf), sortIndex.keyOf(row2, this::keyOf));
        // A reversed order negates the result and swaps the order of all rows.
        return reverse ? -result : result;
    }

    /**
     * Synchronized so that concurrent comparisons create only one index.
     */
    private synchronized SortIndex getIndex() {
        if (index == null) {
            index = createIndex();
        }
        return index;
    }
}

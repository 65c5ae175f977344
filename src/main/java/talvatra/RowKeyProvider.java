package talvatra;

import org.jetbrains.annotations.NotNull;

/** Orders table rows by a text key that a subclass builds from each row, in the default text order. */
public abstract class RowKeyProvider extends KeyProviderBase {

    protected RowKeyProvider(boolean reverse) {
        super(reverse);
    }

    /** The row's key. */
    protected abstract String getKey(@NotNull Object row);

    @Override
    protected String keyOf(@NotNull Object row) {
        return getKey(row);
    }

    @NotNull
    @Override
    protected SortIndex createIndex() {
        // The index always uses SortOrder.DEFAULT. The reverse flag given to the constructor is
        // kept by the base class.
        return new KeyIndex(SortOrder.DEFAULT);
    }
}

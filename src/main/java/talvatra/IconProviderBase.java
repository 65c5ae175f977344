package talvatra;

import org.jetbrains.annotations.NotNull;

/** Base of the icon providers of a file column: the column's ordering and the icon of each element. */
abstract class IconProviderBase {
    @NotNull
    private final NodeOrdering ordering;

    /**
     * The ordering is fixed for the provider's life; a column with another ordering needs its own
     * provider.
     */
    protected IconProviderBase(@NotNull NodeOrdering ordering) {
        this.ordering = ordering;
    }

    /** The ordering of the column the icons are shown in. */
    @NotNull
    public NodeOrdering getOrdering() {
        return ordering;
    }

    /** The icon shown for the element. */
    public abstract CellValue getItemIcon(@NotNull Object element);
}

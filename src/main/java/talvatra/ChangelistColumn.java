/*
 * Shows and sorts entries by the layout location their repository URL maps to in a
 * TagBranchLayouts lookup. findSortEntry walks from URL to layout to mapping to location, and
 * getSortKey and compareSortKeys build on it. describeValue and compareValues are the generic
 * entry points; they cast to Entry and delegate.
 */
package talvatra;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class ChangelistColumn extends BaseColumn {
    /**
     * Consulted only through findSortEntry, so each comparison performs two full lookups, one per
     * entry.
     */
    private final TagBranchLayouts lookup;

    public ChangelistColumn(TagBranchLayouts layoutLookup) {
        super(ColumnTitles.branchTitle());
        lookup = layoutLookup;
    }

    public String getSortKey(@NotNull Entry entry) {
        if (entry == null) {
            throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "0"));
        }
        LayoutLocation location = findSortEntry(entry, lookup);
        // Entries that resolve to no location show no text.
        if (location == null) {
            return null;
        }
        return LayoutLocation.describe(location);
    }

    public int compareSortKeys(@NotNull Entry left, @NotNull Entry right, boolean descending) {
        if (left == null) {
            throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "0"));
        }
        if (right == null) {
            throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "1"));
        }

        LayoutLocation leftEntry = findSortEntry(left, lookup);
        LayoutLocation rightEntry = findSortEntry(right, lookup);

        // Entries without a location go after located ones and are returned before applyOrder, so
        // they stay at the end in both sort directions. Two unlocated entries count as equal.
        if (leftEntry == null) {
            if (rightEntry == null) {
                return 0;
            }

            return 1;
        } else if (rightEntry == null) {
            return -1;
        }

        // Located entries compare by location name alone.
        int result = Comparisons.compare((Comparable) leftEntry.getName(), (Comparable) rightEntry.getName());
        return Comparisons.applyOrder(result, descending);
    }

    /**
     * A missing URL, layout or mapping at any step yields null, as may locate itself for a URL the
     * mapping does not cover.
     */
    @Nullable
    private static LayoutLocation findSortEntry(Entry entry, TagBranchLayouts provider) {
        SvnUrl url = entry.getUrl();
        if (url == null) {
            return null;
        }

        Layout layout = provider.findLayout(url, true);
        if (layout == null) {
            return null;
        }

        LayoutMapping mapping = layout.getMapping();
        if (mapping == null) {
            return null;
        }
        return mapping.locate(url);
    }

    @Override
    public String describeValue(@NotNull Object value) {
        if (value == null) {
            throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "0"));
        }
        return getSortKey((Entry) value);
    }

    @Override
    public int compareValues(@NotNull Object left, @NotNull Object right, boolean reverse) {
        if (left == null) {
            throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "0"));
        }
        if (right == null) {
            throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "1"));
        }
        return compareSortKeys((Entry) left, (Entry) right, reverse);
    }
}

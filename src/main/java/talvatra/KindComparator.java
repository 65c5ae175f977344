/*
 * Supplies the kind column's text and sort order for merge items from the other kind of each
 * item's current candidate, not its own kind.
 */
package talvatra;

import org.jetbrains.annotations.NotNull;

public final class KindComparator extends AbstractComparator
{
    public KindComparator()
    {
        super(MergeColumns.kindColumn());
    }

    public String kindLabel(@NotNull MergeItem item)
    {
        // An item with no current candidate has no other kind, giving a null label.
        MergeKind kind = item.getOtherKind();
        return kind != null ? kind.getDisplayName() : null;
    }

    public int compareKinds(@NotNull MergeItem item1, @NotNull MergeItem item2, boolean ascending)
    {
        return MergeKind.compare(item1.getOtherKind(), item2.getOtherKind(), ascending);
    }

    @Override
    public String getText(@NotNull Object o)
    {
        return kindLabel((MergeItem)o);
    }

    @Override
    public int compare(@NotNull Object o1, @NotNull Object o2, boolean ascending)
    {
        return compareKinds((MergeItem)o1, (MergeItem)o2, ascending);
    }
}

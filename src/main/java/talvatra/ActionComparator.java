/*
 * Supplies the action column's text and sort order for merge items, casting each row object to
 * MergeItem and reading the action of its current candidate.
 */
package talvatra;

import org.jetbrains.annotations.NotNull;

public final class ActionComparator extends AbstractComparator
{
    public ActionComparator()
    {
        super(MergeColumns.actionColumn());
    }

    public String actionLabel(@NotNull MergeItem item)
    {
        // An item with no current candidate has no action, so its label is null.
        MergeAction action = item.getAction();
        return action != null ? action.getDisplayName() : null;
    }

    public int compareActions(@NotNull MergeItem item1, @NotNull MergeItem item2, boolean ascending)
    {
        return MergeAction.compare(item1.getAction(), item2.getAction(), ascending);
    }

    @Override
    public String getText(@NotNull Object o)
    {
        return actionLabel((MergeItem)o);
    }

    @Override
    public int compare(@NotNull Object o1, @NotNull Object o2, boolean ascending)
    {
        return compareActions((MergeItem)o1, (MergeItem)o2, ascending);
    }
}

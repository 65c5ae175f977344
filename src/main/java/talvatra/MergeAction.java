/*
 * Defines the five fixed merge actions, maps a Subversion client notification to one of them, and
 * orders actions for sorting by a numeric rank.
 */
package talvatra;

import org.apache.subversion.javahl.ClientNotifyInformation;

public final class MergeAction implements Named2
{
    public static final MergeAction SKIPPED = new MergeAction("skipped", "Skipped", 0);
    public static final MergeAction MODIFIED = new MergeAction("modified", "Modified", 1);
    public static final MergeAction ADDED = new MergeAction("added", "Added", 2);
    public static final MergeAction REMOVED = new MergeAction("removed", "Removed", 3);
    public static final MergeAction UNCHANGED = new MergeAction("unchanged", "Unchanged", 4);

    private final String id;
    private final String displayName;
    private final int order;

    /**
     * A silent update is checked first, so it is UNCHANGED whatever its notify action; add and
     * update_add become ADDED, delete and update_delete REMOVED, skip and tree_conflict SKIPPED,
     * and any other action MODIFIED.
     */
    public static MergeAction fromNotify(ClientNotifyInformation info)
    {
        if (NotifyHandler.isSilentUpdate(info))
        {
            return UNCHANGED;
        }

        ClientNotifyInformation.Action action = info.getAction();
        if (action == ClientNotifyInformation.Action.add || action == ClientNotifyInformation.Action.update_add)
        {
            return ADDED;
        }
        if (action == ClientNotifyInformation.Action.delete || action == ClientNotifyInformation.Action.update_delete)
        {
            return REMOVED;
        }
        if (action == ClientNotifyInformation.Action.skip || action == ClientNotifyInformation.Action.tree_conflict)
        {
            return SKIPPED;
        }
        return MODIFIED;
    }

    public static int compare(MergeAction action1, MergeAction action2, boolean ascending)
    {
        // Nulls are handled before the direction is applied, so a null action sorts after any
        // action in both directions and two nulls compare equal.
        if (action1 == null)
        {
            return action2 != null ? 1 : 0;
        }
        if (action2 == null)
        {
            return -1;
        }
        // Ranks come from the constants, for example REMOVED at 3 against MODIFIED at 1, and the
        // sign is flipped before direction is applied.
        int nominalOrder = Comparisons.compare(action1.order, action2.order);

        // inverted so that higher orders come first
        return Comparisons.applyDirection(nominalOrder * -1, ascending);
    }

    private MergeAction(String id, String displayName, int order)
    {
        this.id = id;
        this.displayName = displayName;
        this.order = order;
    }

    @Override
    public String getName()
    {
        return displayName;
    }

    @Override
    public String toString()
    {
        return id;
    }
}

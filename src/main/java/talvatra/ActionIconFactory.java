/*
 * Picks the status icon for a merge item from the action of its current candidate, with modified
 * items split by their two kinds.
 */
package talvatra;

import org.jetbrains.annotations.NotNull;

public final class ActionIconFactory extends IconFactory
{
    public ActionIconFactory()
    {
        super(new DefaultIconSource());
    }

    public CellValue iconFor(@NotNull MergeItem item)
    {
        StatusIcons icon;
        MergeAction action = item.getAction();
        if (action == MergeAction.ADDED)
        {
            icon = StatusIcons.addedIcon;
        }
        else if (action == MergeAction.MODIFIED)
        {
            MergeKind kind = item.getKind();
            MergeKind otherKind = item.getOtherKind();
            // Only a change where neither kind is NONE gets the modified icon; for example, kind
            // CHANGED with other kind NONE falls to the default icon.
            if (kind != MergeKind.NONE && otherKind != MergeKind.NONE)
            {
                icon = StatusIcons.modifiedIcon;
            }
            else
            {
                icon = StatusIcons.defaultIcon;
            }
        }
        else if (action == MergeAction.REMOVED)
        {
            icon = StatusIcons.deletedIcon;
        }
        else if (action == MergeAction.SKIPPED)
        {
            icon = StatusIcons.copiedIcon;
        }
        else
        {
            // Every other case must be no action at all, such as an item without a current
            // candidate, or UNCHANGED.
            Preconditions.check(action == null || action == MergeAction.UNCHANGED);
            icon = StatusIcons.fileIcon;
        }
        return icon.getImageDescriptor();
    }

    @Override
    public CellValue iconFor(@NotNull Object o)
    {
        return iconFor((MergeItem)o);
    }
}

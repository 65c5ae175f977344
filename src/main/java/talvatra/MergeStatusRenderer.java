/*
 * Renders a merge directory tree cell: the text is the directory's name, or the label given at
 * construction for the root, and the icon follows the directory's action and kind. One image strip
 * and its holder are made once and reused, with the holder's image replaced on each icon request.
 */
package talvatra;

public final class MergeStatusRenderer implements CellRenderer
{
    private final ImageStrip strip;
    private final ImageHolder holder;
    private final String fallbackLabel;

    public MergeStatusRenderer(String text)
    {
        this.fallbackLabel = text;
        // The strip starts with the selected-state image of the UNCHANGED directory icon, until
        // getIcon sets another.
        strip = ImageStrip.of(DirectoryStateIcon.forState(DirectoryState.UNCHANGED).getImage(true));
        holder = strip.getHolder();
    }

    public void prepare(MergeDir dir, ProgressSink2 progressSink2)
    {
    }

    public void renderText(MergeDir dir, CellContext cellContext, ProgressSink2 progressSink2)
    {
        String text;
        // Only the root has no parent, so it gets the fallback label instead of its name.
        if (dir.getParent() != null)
        {
            text = dir.getName();
        }
        else
        {
            text = fallbackLabel;
        }
        progressSink2.setText(text);
    }

    public CellValue getIcon(MergeDir dir, CellContext cellContext)
    {
        DirectoryStateIcon icon;
        if (dir != null)
        {
            MergeAction action = dir.getAction();
            if (action == MergeAction.ADDED)
            {
                icon = DirectoryStateIcon.ADDED;
            }
            else if (action == MergeAction.REMOVED)
            {
                icon = DirectoryStateIcon.REMOVED;
            }
            else if (action == MergeAction.SKIPPED)
            {
                icon = DirectoryStateIcon.OBSTRUCTED;
            }
            else if (action == MergeAction.MODIFIED)
            {
                MergeKind kind = dir.getKind();
                // A modified directory whose kind is CHANGED or NONE shows the modified icon; only
                // UNCHANGED or a null kind shows the normal one.
                if (kind == MergeKind.CHANGED)
                {
                    icon = DirectoryStateIcon.MODIFIED;
                }
                else if (kind == MergeKind.NONE)
                {
                    icon = DirectoryStateIcon.MODIFIED;
                }
                else
                {
                    Preconditions.check(kind == null || kind == MergeKind.UNCHANGED);
                    icon = DirectoryStateIcon.NORMAL;
                }
            }
            else
            {
                Preconditions.check(action == null || action == MergeAction.UNCHANGED);
                icon = DirectoryStateIcon.NORMAL;
            }
        }
        else
        {
            icon = DirectoryStateIcon.NORMAL;
        }
        // Every call returns the same strip after setting its holder to the icon's image for the
        // cell's selection state.
        holder.set(icon.getImage(cellContext.isSelected()));
        return strip;
    }

    @Override
    public void prepare(Object o, ProgressSink2 progressSink2)
    {
        prepare((MergeDir)o, progressSink2);
    }

    @Override
    public void renderText(Object o, CellContext cellContext, ProgressSink2 progressSink2)
    {
        renderText((MergeDir)o, cellContext, progressSink2);
    }

    @Override
    public CellValue getIcon(Object o, CellContext cellContext)
    {
        return getIcon((MergeDir)o, cellContext);
    }
}

/*
 * A fixed set of seven statuses. Each has a label and a pair of icons taken from the normal and
 * disabled strips at the same index. EntryOutputNode picks one of the two icons depending on
 * whether the path is a directory.
 */
package talvatra;

public final class NodeStatus
{
    /**
     * Both strips are declared above the constants because static fields initialize in order. The
     * constructors below read them, and they would still be null if declared later.
     */
    private static final IconStrip ICON_NORMAL =
        new IconStrip( 1, NodeIcons.baseIndex(),
            Icons.normalStrip() );
    private static final IconStrip ICON_DISABLED =
        new IconStrip( 1, NodeIcons.baseIndex(),
            Icons.disabledStrip() );

    public static final NodeStatus UNCHANGED = new NodeStatus( "unchanged", NodeIcons.UNCHANGED );
    public static final NodeStatus MODIFIED = new NodeStatus( "modified", NodeIcons.MODIFIED );
    public static final NodeStatus ADDED = new NodeStatus( "added", NodeIcons.ADDED );
    public static final NodeStatus COPIED = new NodeStatus( "copied", NodeIcons.COPIED );
    public static final NodeStatus REMOVED = new NodeStatus( "removed", NodeIcons.REMOVED );
    public static final NodeStatus REPLACED = new NodeStatus( "replaced", NodeIcons.REPLACED );
    public static final NodeStatus CONFLICTED = new NodeStatus( "conflicted", NodeIcons.CONFLICTED );

    private final String label;
    private final CellValue icon;
    private final CellValue disabledIcon;

    private NodeStatus( String n, int index )
    {
        label = n;
        // The same cell position in both strips gives each status a matching normal and disabled
        // icon.
        icon = ICON_NORMAL.cell( 0, index );
        disabledIcon = ICON_DISABLED.cell( 0, index );
    }

    @Override
    public String toString()
    {
        return label;
    }

    public CellValue getIcon()
    {
        return icon;
    }

    public CellValue getDisabledIcon()
    {
        return disabledIcon;
    }
}

/*
 * A placeholder row rendered as "..." with no icon. CategoryNode appends it after the entry rows
 * once entries have been trimmed past the file-count cap.
 */
package talvatra;

import org.jetbrains.annotations.Nullable;

final class EllipsisNode extends OutputNode
{
    public EllipsisNode()
    {
    }

    @Override
    public String toString()
    {
        return "...";
    }

    @Override
    @Nullable
    public CellValue getIcon()
    {
        return null;
    }

    @Override
    public void render( ProgressSink2 target )
    {
        target.append( "..." );
    }
}

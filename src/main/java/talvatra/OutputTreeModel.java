/*
 * A renderer that asks each tree cell's element for its icon and text when the element is an
 * OutputNode. Other elements, such as OutputRoot, get no icon and no text.
 */
package talvatra;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class OutputTreeModel extends ItemRenderer<OutputElement>
{
    @Nullable
    public CellValue getIcon( @NotNull OutputElement target, @NotNull CellContext ctx )
    {
        if ( target instanceof OutputNode )
        {
            final OutputNode node = ( OutputNode ) target;
            return node.getIcon();
        }
        return null;
    }

    public void render( @NotNull OutputElement target, @NotNull CellContext ctx, @NotNull ProgressSink2 s )
    {
        if ( target instanceof OutputNode )
        {
            final OutputNode node = ( OutputNode ) target;
            node.render( s );
        }
    }
}

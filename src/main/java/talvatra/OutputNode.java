/*
 * A visible tree row. Each subclass supplies an optional icon and writes its text into a
 * ProgressSink2; OutputTreeModel calls both for every cell.
 */
package talvatra;

import org.jetbrains.annotations.Nullable;

abstract class OutputNode extends OutputElement
{
    @Nullable
    public abstract CellValue getIcon();
    public abstract void render( ProgressSink2 target );

    protected OutputNode()
    {
    }
}

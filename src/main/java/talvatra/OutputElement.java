/*
 * The base for every node in the output tree. It exposes TreeNode's child operations as protected
 * methods. CategoryNode and OutputRoot call these methods, and CategoryNode overrides the insert
 * and remove methods to keep its counters.
 */
package talvatra;

import java.util.List;

public abstract class OutputElement extends TreeNode
{
    protected OutputElement()
    {
    }

    protected void insertChild(int index, OutputElement child)
    {
        super.insertChild(index, child);
    }

    protected void removeChild(OutputElement child)
    {
        super.removeChild(child);
    }

    protected List getChildren()
    {
        return children();
    }

    protected final void fireChanged()
    {
        notifyChanged();
    }

    protected final void clearChildren()
    {
        removeAll();
    }
}

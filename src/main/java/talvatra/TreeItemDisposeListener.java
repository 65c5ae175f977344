/*
 * When a tree item is disposed, drops the node-to-item mapping in the owner's items and checks
 * that the removed value is that same item.
 */
package talvatra;

import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.TreeItem;

class TreeItemDisposeListener implements Listener
{
    final TreeView owner;

    TreeItemDisposeListener(TreeView owner)
    {
        this.owner = owner;
    }

    @Override
    public void handleEvent(Event event)
    {
        TreeItem item = (TreeItem)event.widget;
        Node node = owner.getNode(item);
        Preconditions.check(item == ((TreeItem)owner.items.remove(node)));
    }
}

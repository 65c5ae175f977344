/*
 * Runs the double-click handler it was given whenever the action is performed, and keeps the
 * owning tree view alongside it.
 */
package talvatra;

class DoubleClickAction extends Action
{
    final DoubleClickHandler handler;

    final TreeView owner;

    DoubleClickAction(TreeView owner, DoubleClickHandler handler)
    {
        this.owner = owner;
        this.handler = handler;
    }

    @Override
    protected void perform()
    {
        handler.doubleClick();
    }
}

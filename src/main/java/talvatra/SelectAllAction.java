/*
 * Selects every item in the owner's tree, then calls updateSelection on the view.
 */
package talvatra;

class SelectAllAction extends Action
{
    final TreeView owner;

    SelectAllAction(TreeView owner)
    {
        this.owner = owner;
    }

    @Override
    protected void perform()
    {
        owner.tree.selectAll();
        owner.updateSelection();
    }
}

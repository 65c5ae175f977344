/*
 * Action that reloads the owning dialog's revision log, passing true to reloadLog.
 */
package talvatra;

class RefreshAction extends Action {

    final RevisionChooserDialog owner;

    RefreshAction(RevisionChooserDialog owner, String text) {
        super(text);
        this.owner = owner;
    }

    @Override
    protected void perform() {
        owner.reloadLog(true);
    }
}

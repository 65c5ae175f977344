/*
 * Task run from the rename dialog: sets the group's name to the dialog value, then reports the
 * group as changed to the handler's tree model.
 */
package talvatra;

class RenameGroupAction extends BackgroundTask {
    final ProjectGroup group;
    final RenameDialog dialog;
    final RenameActionHandler owner;

    RenameGroupAction(RenameActionHandler owner, ProjectGroup group, RenameDialog dialog) {
        this.owner = owner;
        this.group = group;
        this.dialog = dialog;
    }

    @Override
    protected void run() {
        this.group.setGroupName(this.dialog.getValue());
        this.owner.model.fireGroupChanged(this.group);
    }
}

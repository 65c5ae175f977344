/*
 * Renames the project through its definition using the dialog value, then notifies the tree model
 * and asks the project list view to update that definition.
 */
package talvatra;

class RenameProjectAction extends BackgroundTask {
    final ProjectLeaf project;
    final RenameDialog dialog;
    final RenameActionHandler owner;

    RenameProjectAction(RenameActionHandler owner, ProjectLeaf project, RenameDialog dialog) {
        this.owner = owner;
        this.project = project;
        this.dialog = dialog;
    }

    @Override
    protected void run() {
        this.project.getDefinition().rename(this.dialog.getValue());
        this.owner.model.fireProjectChanged(this.project);
        this.owner.view.updateProject(this.project.getDefinition());
    }
}

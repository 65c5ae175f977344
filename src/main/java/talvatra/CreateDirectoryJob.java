/*
 * Runs in the background after the create-directory dialog closes. It reads the chosen path and
 * the add-to-repository flag from the dialog, takes the single selected node's location as the
 * base, and hands a CreateDirectoryCommand to ChangeExecutor under the action's title.
 */
package talvatra;

class CreateDirectoryJob extends BackgroundTask {
    final CreateDirectoryDialog dialog;
    final NodeSet               selection;
    final CreateDirectoryAction2   owner;

    CreateDirectoryJob(CreateDirectoryAction2 owner, CreateDirectoryDialog dialog, NodeSet selection) {
        this.owner = owner;
        this.selection = selection;
        this.dialog = dialog;
    }

    @Override
    protected void run() {
        RepoPath directory = dialog.getDirectory();
        boolean scheduleForAdd = dialog.isAddToRepository();
        // CreateDirectoryAction2.isApplicable requires a single node before the dialog is offered,
        // which is what this call relies on.
        PathNode pathNode = selection.getSingle();

        ChangeExecutor.execute(owner.context, new CreateDirectoryCommand(pathNode.getLocation(), directory, scheduleForAdd),
                CreateDirectoryAction2.getTitle());
    }
}

/*
 * Sets up relocation of a working copy and runs it: the action applies only when no items are
 * selected and a single node is selected whose working copy model knows its repository root. It
 * asks for the new URL in a dialog prefilled with the current root, then in a background task
 * calls mergeInto from the old root to the parsed new URL on the working copy's root file.
 */
package talvatra;

import java.io.File;

import org.jetbrains.annotations.NotNull;

/** Points the working copy of the selected directory at its repository's new URL, as after the repository moved. */
public final class RelocateAction extends ContextAction {

    public RelocateAction(@NotNull ActionState state, @NotNull ActionContext context) {
        super(state, context);
        initialize();
    }

    @Override
    protected boolean isApplicable(ItemList items, NodeSet nodes) {
        final PathNode node = nodes.getSingle();
        return items.size() == 0 && node != null && node.getWorkingCopyModel() != null && node.getWorkingCopyModel().getRepositoryRoot() != null;
    }

    @Override
    protected void performOnItems(ActionState state, ItemList items) {
        throw new FrameException();
    }

    @Override
    protected void performOnNodes(ActionState state, NodeSet nodes) {
        final WorkingCopyModel model = nodes.getSingle().getWorkingCopyModel();
        // The old root and root file are read before the dialog opens, so the background task uses
        // the values from when the action started.
        final SvnUrl from = model.getRepositoryRoot();
        final File root = model.getRootFile();
        final RenameDialog dialog = new RenameDialog(from.toString(), Localizer.localize("Relocate"), Localizer.localize("Relocate the working copy"),
                "Enter the new URL of '" + root + "', in the repository's new place.", Localizer.localize("URL"), Localizer.localize("Relocate"), context.getDialogDisplayer()::getShell);
        // The task parses the dialog's value only when it runs, so the URL is whatever was entered
        // on confirm.
        dialog.open(new BackgroundTask() {
            @Override
            protected void run() {
                ChangeExecutor.execute(context, (client, execution, input, progress, cancel) -> {
                    client.forSink(execution.sinkFor(progress, cancel)).mergeInto(from, SvnUrl.parse(dialog.getValue()), root, false);
                    // The operation has no result to hand back, so the change callback returns
                    // null.
                    return null;
                }, Localizer.localize("Relocate"));
            }
        });
    }
}

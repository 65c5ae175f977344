/*
 * Background step run after the suggestions dialog is confirmed. It reads the checked moves from
 * the dialog and runs a MoveApplier for them through the controller's action context.
 */
package talvatra;

import java.util.Set;

class MoveConfirmationTask extends BackgroundTask {
    final MoveSuggestionsDialog moveDialog;
    final MoveDetectionController controller;

    MoveConfirmationTask(MoveDetectionController controller, MoveSuggestionsDialog moveDialog) {
        this.controller = controller;
        this.moveDialog = moveDialog;
    }

    @Override
    protected void run() {
        // Results are set only by a successful OK in the dialog.
        Set moves = moveDialog.getResults();
        ChangeExecutor.execute(controller.actionContext, new MoveApplier(moves), MessageCatalog.get("Detect Moves"));
    }
}

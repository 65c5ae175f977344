/*
 * Background task that builds an IgnoreOperation from the stored paths and the dialog's entered
 * name and runs it through ChangeExecutor under the IgnoreActions title; before the dialog's OK,
 * the name is null and each path ignores its own name.
 */
package talvatra;

import java.util.List;

class IgnoreWithDialogTask extends BackgroundTask {
    final List paths;
    final IgnoreEntryDialog dialog;
    final IgnoreActions owner;

    IgnoreWithDialogTask(IgnoreActions owner, List paths, IgnoreEntryDialog dialog) {
        this.owner = owner;
        this.paths = paths;
        this.dialog = dialog;
    }

    @Override
    protected void run() {
        IgnoreOperation op = new IgnoreOperation(this.paths, this.dialog.getEnteredName());
        ChangeExecutor.execute(this.owner.context, op, IgnoreActions.getTitle());
    }
}

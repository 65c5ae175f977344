/*
 * Background task whose run hands the stored dialog and target item to MergeAction2.runMerge.
 */
package talvatra;

class MergeDialogTask extends BackgroundTask {
    final MergeDialog dialog;
    final SelectionItem target;
    final MergeAction2 owner;

    MergeDialogTask(MergeAction2 owner, MergeDialog dialog, SelectionItem target) {
        this.owner = owner;
        this.dialog = dialog;
        this.target = target;
    }

    @Override
    protected void run() {
        owner.runMerge(dialog, target);
    }
}

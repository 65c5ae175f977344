/*
 * Task that MergeInfoActionFactory.performOnItems runs inside its PatchDialog. It passes the
 * dialog, the list's items, the state's fallback change set (fetched with false) and the owner's
 * context to sendResult.
 */
package talvatra;

class MergeInfoTask
        extends BackgroundTask {
    final PatchDialog task;
    final ItemList change;
    final ActionState info;
    final MergeInfoActionFactory owner;

    MergeInfoTask(final MergeInfoActionFactory owner, final PatchDialog dialog, final ItemList items, final ActionState state) {
        super();
        this.owner = owner;
        this.task = dialog;
        this.change = items;
        this.info = state;
    }

    @Override
    protected void run() {
        this.owner.sendResult(this.task, this.change.getItems(), this.info.getFallback(false), this.owner.context);
    }
}

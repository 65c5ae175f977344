/*
 * Background task that, when run, asks its CopyJob for the copy command and hands it to
 * ChangeExecutor with the chooser's action context and a localized title.
 */
package talvatra;

class CopyCompletionHandler extends BackgroundTask {
    final CopyJob task;
    final CopyTargetChooser chooser;

    CopyCompletionHandler(CopyTargetChooser chooser, CopyJob task) {
        this.chooser = chooser;
        this.task = task;
    }

    @Override
    protected void run() {
        final CopyCommand command = task.createCommand();
        ChangeExecutor.execute(this.chooser.action.context, command,
                MessageCatalog.get("Copy URL-WC"));
    }
}

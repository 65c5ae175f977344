/*
 * Background task that removes selected tree nodes. Like RemoveEntryTask, it reads the dialog's
 * choices when it runs, collects the nodes' paths and passes a RemoveOperation to ChangeExecutor.
 */
package talvatra;

class RemoveSelectionTask extends BackgroundTask {
   final RemoveFilesAction action;
   final RemoveDialog dialog;
   final NodeSet nodes;

   RemoveSelectionTask(RemoveFilesAction action, RemoveDialog dialog, NodeSet nodes) {
      super();
      this.action = action;
      this.dialog = dialog;
      this.nodes = nodes;
   }

   @Override
   protected void run() {
      boolean deleteLocally = this.dialog.isDeleteLocally();
      boolean force = this.dialog.isForce();
      ChangeExecutor.execute(this.action.context, new RemoveOperation(PathCollector.collect(this.nodes.getNodes(), false, true), deleteLocally, force), RemoveFilesAction.removeLabel());
   }
}

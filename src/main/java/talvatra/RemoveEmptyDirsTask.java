/*
 * Background task that runs an EmptyDirectoryRemover for the chosen node's location through
 * ChangeExecutor, under the action's label.
 */
package talvatra;

class RemoveEmptyDirsTask extends BackgroundTask {
   final RemoveEmptyDirsAction action;
   final PathNode node;

   RemoveEmptyDirsTask(RemoveEmptyDirsAction action, PathNode node) {
      super();
      this.action = action;
      this.node = node;
   }

   @Override
   protected void run() {
      ChangeExecutor.execute(this.action.context, new EmptyDirectoryRemover(this.node.getLocation()), RemoveEmptyDirsAction.removeEmptyDirsLabel());
   }
}

/*
 * Background task that removes the selected file items. At run time it reads the delete-locally
 * and force choices from the dialog, collects the items' paths and passes a RemoveOperation to
 * ChangeExecutor under the Remove label.
 */
package talvatra;

class RemoveEntryTask extends BackgroundTask {
   final RemoveFilesAction action;
   final RemoveDialog dialog;
   final ItemList items;

   RemoveEntryTask(RemoveFilesAction action, RemoveDialog dialog, ItemList items) {
      super();
      this.action = action;
      this.dialog = dialog;
      this.items = items;
   }

   @Override
   protected void run() {
      boolean deleteLocally = this.dialog.isDeleteLocally();
      boolean force = this.dialog.isForce();
      ChangeExecutor.execute(this.action.context, new RemoveOperation(PathCollector.collect(this.items.getItems(), false, true), deleteLocally, force), RemoveFilesAction.removeLabel());
   }
}

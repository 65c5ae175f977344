/*
 * Only when the import box was ticked, queues through Environment.invokeLater a
 * CreateDirectoryController rooted at the new repository URL, then executes it.
 */
package talvatra;

class ImportTaskRunner extends BackgroundTask {
  final CreateRepositoryPage task;
  final ImportRepositoryStep owner;

  ImportTaskRunner(final ImportRepositoryStep importRepositoryStep, final CreateRepositoryPage task2) {
    owner = importRepositoryStep;
    task = task2;
  }

  @Override
  protected void run() {
    if (!task.shouldImport()) return;

    Environment.invokeLater(new Runnable() {
      public void run() {
        final CreateDirectoryController controller = CreateDirectoryController.createWithRoot(owner.openRepository(task), (ActionState) owner.getContext(), owner.viewContext, owner.actionContext, owner.projectContext);
        controller.execute();
      }
    });
  }
}

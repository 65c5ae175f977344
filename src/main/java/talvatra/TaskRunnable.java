/*
 * Adapts a FetchTask to the Worker interface by calling perform on execute.
 */
package talvatra;

final class TaskRunnable implements Worker {
  final FetchTask task;

  TaskRunnable(final FetchTask task) {
    this.task = task;
  }

  @Override
  public void execute() {
    task.perform();
  }
}

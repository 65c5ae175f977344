/*
 * Starts one asynchronous log load. perform returns without effect while the controller is not
 * ready or the job state reports done; otherwise it marks the state started and submits a new
 * LogLoadJob to the queue.
 */
package talvatra;

final class LogFetchJob implements FetchTask {
  final LogController controller;
  final JobState task;
  final LogRequest context;
  final RepoInfo cache;
  final LogTreeModel model;
  final ItemRevision filter;
  final DialogDisplayer progress;
  final RunnableQueue executor;

  LogFetchJob(final LogController controller, final JobState task, final LogRequest context, final RepoInfo cache, final LogTreeModel model, final ItemRevision filter, final DialogDisplayer progress, final RunnableQueue executor) {
    this.controller = controller;
    this.task = task;
    this.context = context;
    this.cache = cache;
    this.model = model;
    this.filter = filter;
    this.progress = progress;
    this.executor = executor;
  }

  @Override
  public void perform() {
    if (!LogLoadJob.isReady(controller)) {
      return;
    }

    if (task.isDone()) {
      return;
    }

    task.markStarted();
    // The load runs on the executor queue rather than in the caller, and the job's last argument
    // is left null.
    final LogLoadJob job = new LogLoadJob(context, cache, controller, model, task, filter, progress, null);
    executor.submit(job);
  }
}

package talvatra;

import org.jetbrains.annotations.NotNull;

/**
 * Turns scheduled tasks into callback submissions, wrapping each one so the callback runs
 * afterwards.
 */
class TaskRunnerAdapter
    implements ChangeNotifier
{
  final ActionCallback callback;
  final RepositoryBrowserModel owner;

  TaskRunnerAdapter(RepositoryBrowserModel model, ActionCallback sessionHolder)
  {
    owner = model;
    callback = sessionHolder;
  }

  @Override
  public void enqueue(@NotNull CommitTask task)
  {
    if (task == null)
    {
      throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "0"));
    }
    // The wrapper lets the callback execute after the task when the selected root has a scan error.
    callback.submit(new EdtRunnableWrapper(this, task));
  }
}

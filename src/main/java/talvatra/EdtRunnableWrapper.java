package talvatra;

import org.jetbrains.annotations.NotNull;

/**
 * Runs a task, then returns an action that executes the callback before the task's own action.
 */
class EdtRunnableWrapper
    implements CommitTask
{
  final CommitTask delegate;
  final TaskRunnerAdapter owner;

  EdtRunnableWrapper(TaskRunnerAdapter adapter, CommitTask task)
  {
    owner = adapter;
    delegate = task;
  }

  @Override
  public EdtAction run(@NotNull ProgressScope flow, @NotNull CancelToken session)
  {
    if (flow == null)
    {
      throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "0"));
    }
    if (session == null)
    {
      throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "1"));
    }
    final EdtAction action = delegate.run(flow, session);
    // Checked right after the task, so a cancelled run never produces the follow-up action.
    CancelException.check(session);
    final RevisionRootNode root = owner.owner.state.getSelection();
    // With no selected root, only the task's own action is returned.
    if (root == null)
      return action;
    final ActionCallback callback = owner.callback;
    return new EdtAction()
    {
      @Override
      public void runInEdt(DialogDisplayer frame)
      {
        if (callback == null)
        {
          throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "1"));
        }
        // The callback runs only when the scan left an error message on the root (the browser then
        // asks for another location); the task's action still runs.
        if (root.getFilter() != null)
          callback.execute();
        if (action != null)
          action.runInEdt(frame);
      }
    };
  }
}

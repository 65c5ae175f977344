/*
 * Wraps a task so that a finished run reloads the given repository paths in the tree. The wrapped
 * task runs first on the calling thread. If the model has a selected root, a reload of the target
 * and extra paths is queued for the tree widget, and then the presenter is refreshed. The wrapped
 * task's own action is returned unchanged.
 */
package talvatra;

import java.util.Arrays;

import org.jetbrains.annotations.NotNull;

class RefreshingRunnable
    implements CommitTask
{
  final CommitTask delegate;
  final RepoPath target;
  final RepoPath[] extraTargets;
  final RepositoryBrowserModel owner;

  RefreshingRunnable(RepositoryBrowserModel model, CommitTask task, RepoPath path, RepoPath[] extraPaths)
  {
    owner = model;
    delegate = task;
    target = path;
    extraTargets = extraPaths;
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
    // Runs the delegate before any reload is scheduled, so the reload sees whatever the task
    // changed. An exception here skips the reload.
    EdtAction action = delegate.run(flow, session);
    // No selection means no reload; the task's action is still returned.
    if (owner.state.getSelection() == null)
      return action;
    // Local copies are made for the anonymous Runnable, which runs later through
    // Environment.runWhenReady.
    final RepoPath target1 = target;
    final RepoPath[] extraTargets1 = extraTargets;
    Environment.runWhenReady(new Runnable()
    {
      @Override
      public void run()
      {
        // Loads the main target together with the extra paths, with no revision, using the model's
        // task runner.
        owner.state.startLoad(target1, Arrays.asList(extraTargets1), null, owner.taskRunner);
        // The refresh comes after startLoad so that the presenter shows the newly started load.
        owner.state.getPresenter().refresh();
      }
    }, owner.state.getTreeWidget());
    return action;
  }
}

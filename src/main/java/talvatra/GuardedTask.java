/*
 * Runs a CommitTask and then ends the listener registry's activity. endAll sits in finally, so it
 * pairs with the beginAll that RunnableQueue.enqueue issues before queuing, whether the task
 * returns, is cancelled or throws. A CancelException becomes a null result instead of propagating.
 */
package talvatra;

import org.jetbrains.annotations.NotNull;

/**
 * Wrapper for a CommitTask.
 */
final class GuardedTask implements CommitTask {
  private final CommitTask task;
  private final ListenerRegistry listeners;

  public GuardedTask(@NotNull CommitTask task, @NotNull ListenerRegistry listeners) {
    if (task == null) {
      throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "0"));
    }
    if (listeners == null) {
      throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "1"));
    }
    this.task = task;
    this.listeners = listeners;
  }

  @Override
  public EdtAction run(@NotNull ProgressScope progress, @NotNull CancelToken cancel) {
    if (progress == null) {
      throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "0"));
    }
    if (cancel == null) {
      throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "1"));
    }
    try {
      return task.run(progress, cancel);
    }
    catch (CancelException ex) {
      // Cancelled.
      return null;
    }
    finally {
      // Skipping this would leave the registry's depth above zero, so its listeners would never
      // get endActivity.
      listeners.endAll();
    }
  }
}

/*
 * Schedules work on a RunnableExecutor and shows it through registered ActivityListeners. enqueue
 * wraps a CommitTask in a GuardedTask and a QueuedTask, calling the registry's beginAll first; the
 * GuardedTask calls endAll when the task is done. The registry also serves the queued task as its
 * progress and cancel source. submit names each runnable once and logs when it is scheduled,
 * started and finished. shutdown stops the executor and marks the registry finished.
 */
package talvatra;

import org.jetbrains.annotations.NotNull;

/**
 * The executor for Runnables.
 * <p/>
 * The executor can be cancelled and provides information about its current status.
 */
public final class RunnableQueue implements ProgressMonitorContract {
  private static final Logger LOG = LoggerFactory.getLogger("su.runnableManager");
  private final ListenerRegistry listeners = new ListenerRegistry();
  private final RunnableExecutor executor;
  private final ExecutionContext context;

  /**
   * Creates a new instance.
   */
  @NotNull
  public static RunnableQueue create(@NotNull ExecutorSettings settings, @NotNull ExecutionContext context) {
    if (settings == null) {
      throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "0"));
    }
    if (context == null) {
      throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "1"));
    }
    final RunnableQueue ret = new RunnableQueue(settings, context);
    if (ret == null) {
      throw new IllegalStateException(String.format("@NotNull method must not return null"));
    }
    return ret;
  }

  /**
   * Creates a new instance without executor settings.
   */
  @NotNull
  public static RunnableQueue createDefault(@NotNull ExecutionContext context) {
    if (context == null) {
      throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "0"));
    }
    // Passes null settings to the executor; create is the variant with explicit settings.
    final RunnableQueue ret = new RunnableQueue(null, context);
    if (ret == null) {
      throw new IllegalStateException(String.format("@NotNull method must not return null"));
    }
    return ret;
  }

  /**
   * Creates a new instance.
   */
  private RunnableQueue(ExecutorSettings settings, ExecutionContext context) {
    this.context = context;
    this.executor = new RunnableExecutor(settings);
  }

  /**
   * Schedules the given runnable on the executor and logs its lifecycle.
   */
  @Override
  public void submit(@NotNull final Runnable task) {
    if (task == null) {
      throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "0"));
    }
    // The description is computed once on the calling thread and reused by all three log lines.
    final String name = Describer.describe(task);
    LOG.debug("scheduled runnable " + name);
    executor.execute(new Runnable() {
      public void run() {
        if (task == null) {
          throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "1"));
        }
        LOG.debug("starting runnable " + name);
        task.run();
        LOG.debug("finished runnable " + name);
      }
    }, true, true);
  }

  @Override
  public void enqueue(@NotNull CommitTask runnable) {
    if (runnable == null) {
      throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "0"));
    }
    // show progress
    listeners.beginAll();
    // The registry is passed for two parameters; it implements both CancelHandle and
    // ProgressScope.
    submit(new QueuedTask(new GuardedTask(runnable, listeners), listeners, listeners, context));
  }

  public boolean isBusy() {
    return executor.isBusy();
  }

  public void addListener(ActivityListener listener) {
    listeners.addListener(listener);
  }

  public void removeListener(ActivityListener listener) {
    listeners.removeListener(listener);
  }

  /**
   * Immediately stops the RunnableQueue.
   */
  public void shutdown() {
    executor.shutdown();
    // Runs after the executor stop; from then on the registry reports cancelled, so tasks still
    // polling it stop.
    listeners.markFinished();
  }
}

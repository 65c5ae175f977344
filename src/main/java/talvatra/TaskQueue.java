package talvatra;

import org.jetbrains.annotations.NotNull;

/** Takes background tasks to run one after another. */
public interface TaskQueue {

    /**
     * Only queues the task; it starts after the tasks submitted before it.
     */
    void submit(@NotNull CommitTask task);
}

/*
 * Each task hand-off method declared here forwards to enqueue, so an implementation supplies only
 * enqueue and all the aliases behave the same.
 */
package talvatra;

import org.jetbrains.annotations.NotNull;

/** Queue that runs background tasks one after another and shows their progress. */
public interface ChangeNotifier extends TaskQueue {

    /**
     * Whatever order and progress display tasks get comes from the implementation of this method,
     * since the six defaults below only forward to it.
     */
    void enqueue(@NotNull CommitTask task);

    default void schedule(@NotNull CommitTask task) {
        enqueue(task);
    }

    default void submit(@NotNull CommitTask task) {
        enqueue(task);
    }

    default void post(@NotNull CommitTask task) {
        enqueue(task);
    }

    default void publish(@NotNull CommitTask task) {
        enqueue(task);
    }

    default void fire(@NotNull CommitTask task) {
        enqueue(task);
    }

    default void execute(@NotNull CommitTask task) {
        enqueue(task);
    }
}

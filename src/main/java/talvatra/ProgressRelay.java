package talvatra;

import java.util.ArrayDeque;
import java.util.Queue;
import java.util.concurrent.Executor;

import org.jetbrains.annotations.NotNull;

/** Passes work on to an executor with at most a given number of pieces handed over at once; the rest waits in order. */
public final class ProgressRelay implements ProgressSink {

    @NotNull
    private final Executor executor;
    private final int limit;
    private final Queue<Runnable> waiting = new ArrayDeque<>();
    private int handedOver;

    public ProgressRelay(@NotNull Executor executor, int limit) {
        // With a limit of zero every piece of work would wait and none would run.
        Preconditions.checkArgument(limit > 0);
        this.executor = executor;
        this.limit = limit;
    }

    @Override
    public void submit(@NotNull Runnable work) {
        synchronized (this) {
            // Counted under the lock, but handed over outside it, so the executor is not called
            // while the lock is held.
            if (handedOver >= limit) {
                waiting.add(work);
                return;
            }
            handedOver++;
        }
        hand(work);
    }

    /** Drops the work that waits and has not been handed over yet. */
    public synchronized void clear() {
        // Work already handed over still runs and still frees its slot.
        waiting.clear();
    }

    private void hand(@NotNull Runnable work) {
        executor.execute(() -> {
            try {
                work.run();
            }
            finally {
                Runnable next;
                synchronized (this) {
                    // The freed slot goes straight to the next waiting work, in order; handedOver
                    // only drops when nothing waits.
                    next = waiting.poll();
                    if (next == null) {
                        handedOver--;
                    }
                }
                if (next != null) {
                    hand(next);
                }
            }
        });
    }
}

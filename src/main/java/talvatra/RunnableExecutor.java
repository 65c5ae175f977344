package talvatra;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Runs the jobs of a runnable queue on daemon threads, in order when one thread is allowed, and
 * tells whether any counted job is still waiting or running.
 */
final class RunnableExecutor {
    private static final Logger LOG = LoggerFactory.getLogger("su.runnableExecutor");
    private final ThreadPoolExecutor pool;
    private final AtomicInteger pending = new AtomicInteger();

    /** Without settings, one thread runs the jobs one after another. */
    RunnableExecutor(@Nullable ExecutorSettings settings) {
        // At least one thread, even when the settings ask for zero or fewer.
        final int threads = settings != null ? Math.max(1, settings.getMaxThreads()) : 1;
        final String name = settings != null ? settings.getThreadName() : "runnable-queue";
        final AtomicInteger count = new AtomicInteger();
        // Core and maximum size are equal and the queue is unbounded, so load never causes a
        // rejection. With one thread, tasks run in submission order.
        this.pool = new ThreadPoolExecutor(threads, threads, 30, TimeUnit.SECONDS, new LinkedBlockingQueue<>(), runnable -> {
            Thread thread = new Thread(runnable, name + "-" + count.incrementAndGet());
            // Daemon threads do not keep the JVM running.
            thread.setDaemon(true);
            return thread;
        });
        // Idle threads, core ones included, end after 30 seconds, so an idle executor holds no
        // threads.
        this.pool.allowCoreThreadTimeOut(true);
    }

    /**
     * Queues the task. A failure is logged when logFailures is set (and otherwise left to the
     * thread's handler); a counted task keeps the executor busy until it has finished.
     */
    public void execute(@NotNull Runnable task, boolean logFailures, boolean counted) {
        if (counted) {
            // Counted before queuing, so isBusy is already true when execute returns.
            pending.incrementAndGet();
        }
        try {
            pool.execute(() -> {
                try {
                    task.run();
                } catch (RuntimeException | Error ex) {
                    if (!logFailures) {
                        // Rethrown for the thread's uncaught-exception handler. The finally block
                        // still lowers the count.
                        throw ex;
                    }
                    LOG.error("runnable failed", ex);
                } finally {
                    if (counted) {
                        pending.decrementAndGet();
                    }
                }
            });
        } catch (RuntimeException ex) {
            // rejected after shutdown
            if (counted) {
                // Undoes the count for a task that never got queued, or isBusy would stay true.
                pending.decrementAndGet();
            }
            throw ex;
        }
    }

    /** True while a counted task waits or runs. */
    public boolean isBusy() {
        return pending.get() > 0;
    }

    /** Drops the waiting tasks and interrupts the running ones. */
    public void shutdown() {
        pool.shutdownNow();
    }
}

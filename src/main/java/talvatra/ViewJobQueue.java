package talvatra;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.jetbrains.annotations.NotNull;

/** A view's background queue: runs its project jobs one after the other, a new job cancelling the one still running. */
final class ViewJobQueue {
    @NotNull
    private final ViewContext viewContext;
    /**
     * One daemon thread runs the jobs in submission order and does not keep the program running on
     * exit.
     */
    private final ExecutorService executor = Executors.newSingleThreadExecutor(runnable -> {
        Thread thread = new Thread(runnable, "View-Job-Queue");
        thread.setDaemon(true);
        return thread;
    });
    /**
     * The cancel flag of the latest job. It is replaced on each submit, so a queued job keeps the
     * flag it was created with.
     */
    private volatile boolean[] current = new boolean[1];

    ViewJobQueue(@NotNull ViewContext viewContext) {
        this.viewContext = viewContext;
    }

    /** Queues job, cancelling the previous one; nothing runs while the licence keeps the view's features closed. */
    public synchronized void submit(@NotNull final ProjectJob job) {
        // While disabled, the job is dropped, not kept for later.
        if (!viewContext.isEnabled()) {
            return;
        }
        // Cancels the job submitted before: if it has not started it is skipped, and if it is
        // running it sees the flag through its token.
        current[0] = true;
        // A fresh flag per job, so cancelling one job leaves the jobs queued after it untouched.
        final boolean[] cancelled = new boolean[1];
        current = cancelled;
        final AuthCredentials2 token = new AuthCredentials2() {
            @Override
            public boolean isCancelled() {
                return cancelled[0];
            }

            @Override
            public void setCancelled(boolean value) {
                cancelled[0] = value;
            }
        };
        executor.execute(() -> {
            // A job cancelled while still queued never starts.
            if (token.isCancelled()) {
                return;
            }
            Thread thread = Thread.currentThread();
            String name = thread.getName();
            // The thread carries the job's name while the job runs, and gets its own name back
            // even when the job throws.
            thread.setName(job.getName());
            try {
                job.execute(token);
            } finally {
                thread.setName(name);
            }
        });
    }
}

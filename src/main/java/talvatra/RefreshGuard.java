package talvatra;

import java.util.Collection;
import java.util.concurrent.locks.ReentrantLock;

import org.jetbrains.annotations.NotNull;

/**
 * Keeps the local refreshes of the working copy models that share it from overlapping: one runs at
 * a time, and a refresh may start another from within itself.
 */
public final class RefreshGuard {
    private static final Logger LOG = LoggerFactory.getLogger("talvatra.model");

    private final ReentrantLock lock = new ReentrantLock();

    /** Waits until no other refresh runs. */
    public void begin() {
        // Reentrant: the thread running a refresh may call begin again, but each begin needs its
        // own end on that same thread.
        lock.lock();
    }

    /** Ends the refresh of the model that covered the changes, letting the next one run. */
    public void end(@NotNull WorkingCopyModel model, @NotNull Collection changes) {
        try {
            LOG.debug("Refresh of " + model + " done for " + WorkingCopyModel.describePaths(changes));
        } finally {
            // In finally, so a failing log call still releases the lock.
            lock.unlock();
        }
    }
}

package talvatra;

import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.locks.ReentrantLock;

import org.jetbrains.annotations.NotNull;

/**
 * Lets one scan at a time change a working copy model: a refresh, an add or a checked add takes the
 * model's lock and waits while another thread's scan holds it; the thread holding it may scan again.
 * Each lock is released with the token it was taken with, by the matching unlock.
 */
public final class ScanLocks {

    private static final String REFRESH = "refresh";
    private static final String ADD = "add";
    private static final String CHECKED_ADD = "checked add";

    /**
     * Weak keys let a model that is no longer referenced elsewhere drop its lock. The map is only
     * touched while holding its own monitor.
     */
    private final Map locks = new WeakHashMap();

    @NotNull
    public ScanToken lockForRefresh(@NotNull WorkingCopyModel model) {
        return lock(model, REFRESH);
    }

    public void unlockForRefresh(@NotNull ScanToken token) {
        unlock(token, REFRESH);
    }

    @NotNull
    public ScanToken lockForAdd(@NotNull WorkingCopyModel model) {
        return lock(model, ADD);
    }

    public void unlockForAdd(@NotNull ScanToken token) {
        unlock(token, ADD);
    }

    @NotNull
    public ScanToken lockForCheckedAdd(@NotNull WorkingCopyModel model) {
        return lock(model, CHECKED_ADD);
    }

    public void unlockCheckedAdd(@NotNull ScanToken token) {
        unlock(token, CHECKED_ADD);
    }

    private ScanToken lock(WorkingCopyModel model, String kind) {
        ReentrantLock lock;
        // The lookup and the insert happen together, so two threads scanning one model always get
        // the same lock.
        synchronized (locks) {
            lock = (ReentrantLock) locks.get(model);
            if (lock == null) {
                lock = new ReentrantLock();
                locks.put(model, lock);
            }
        }
        // Taken outside the map's monitor, so a thread waiting here does not block lock lookups
        // for other models.
        lock.lock();
        return new ScanToken(lock, kind);
    }

    private static void unlock(ScanToken token, String kind) {
        ReentrantLock lock = token.getLock();
        // The dummy token (no lock) and a token taken for another kind of scan are refused.
        if (lock == null || !kind.equals(token.getKind())) {
            throw new IllegalArgumentException("Not a " + kind + " token: " + token);
        }
        // ReentrantLock throws IllegalMonitorStateException when the current thread does not hold
        // the lock.
        lock.unlock();
    }
}

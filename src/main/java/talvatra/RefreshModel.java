package talvatra;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.jetbrains.annotations.NotNull;

/** How many background refreshes of working copies are running; its listeners hear of every change, and its batch listeners see each refresh as an update bracket. */
public final class RefreshModel implements ChangeListenerRegistry {

    /**
     * Copy-on-write lists, so listeners can be added or removed while others are being told.
     */
    private final List<Runnable> listeners = new CopyOnWriteArrayList<>();
    private final List<BatchListener> batchListeners = new CopyOnWriteArrayList<>();
    private int running;
    private volatile boolean disposed;

    /** A refresh started. */
    public void begin() {
        synchronized (this) {
            // The count and the beginUpdate calls change under one lock, so a batch listener added
            // meanwhile neither misses nor doubles a begin.
            running++;
            for (BatchListener listener : batchListeners) {
                listener.beginUpdate();
            }
        }
        // Plain listeners run outside the lock, after the count has changed.
        fireChanged();
    }

    /** A refresh that began has ended. */
    public void end() {
        synchronized (this) {
            // An end without a begin fails here instead of driving the count negative.
            Preconditions.checkState(running > 0);
            running--;
            for (BatchListener listener : batchListeners) {
                listener.endUpdate();
            }
        }
        fireChanged();
    }

    public synchronized boolean isRefreshing() {
        return running > 0;
    }

    /** Adds a listener; it may be told from any thread. */
    public void addListener(@NotNull Runnable listener) {
        listeners.add(listener);
    }

    public void removeListener(@NotNull Runnable listener) {
        listeners.remove(listener);
    }

    /** A listener added while refreshes run is told of their begin at once, so its end calls match. */
    @Override
    public synchronized void addListener(@NotNull BatchListener listener) {
        batchListeners.add(listener);
        // For example, with two refreshes running a new listener gets two beginUpdate calls.
        for (int i = 0; i < running; i++) {
            listener.beginUpdate();
        }
    }

    @Override
    public synchronized void removeListener(@NotNull BatchListener listener) {
        // Removing a listener sends it no endUpdate for refreshes still running.
        batchListeners.remove(listener);
    }

    @Override
    public boolean isDisposed() {
        return disposed;
    }

    /** The program closes; no more refreshes are reported. */
    public void dispose() {
        disposed = true;
    }

    private void fireChanged() {
        for (Runnable listener : listeners) {
            listener.run();
        }
    }
}

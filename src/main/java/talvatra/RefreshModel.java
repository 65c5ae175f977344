package talvatra;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.jetbrains.annotations.NotNull;

/** How many background refreshes of working copies are running; its listeners hear of every change. */
public final class RefreshModel {

    private final List<Runnable> listeners = new CopyOnWriteArrayList<>();
    private int running;

    /** A refresh started. */
    public void begin() {
        synchronized (this) {
            running++;
        }
        fireChanged();
    }

    /** A refresh that began has ended. */
    public void end() {
        synchronized (this) {
            Preconditions.checkState(running > 0);
            running--;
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

    private void fireChanged() {
        for (Runnable listener : listeners) {
            listener.run();
        }
    }
}

package talvatra;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.jetbrains.annotations.NotNull;

/**
 * The refresh observers of a working copy model. Scans may run inside one another; the observers
 * hear of the start of the outermost one and of its end only.
 */
public final class ObserverHub {

    private final WorkingCopyModel model;
    /**
     * A copy-on-write list lets observers be added or removed while a notification loop iterates.
     */
    private final List observers = new CopyOnWriteArrayList();
    private int depth;

    public ObserverHub(@NotNull WorkingCopyModel model) {
        this.model = model;
    }

    public void add(@NotNull RefreshObserver observer) {
        observers.add(observer);
    }

    public void remove(@NotNull RefreshObserver observer) {
        observers.remove(observer);
    }

    /** The observers at this moment. */
    @NotNull
    public List snapshot() {
        return new ArrayList(observers);
    }

    public void begin() {
        synchronized (this) {
            // Only the outermost begin notifies; the depth count is guarded by the lock, while
            // notifying runs outside it.
            if (depth++ > 0) {
                return;
            }
        }
        for (Iterator it = observers.iterator(); it.hasNext(); ) {
            ((RefreshObserver) it.next()).refreshStarted(model);
        }
    }

    /** Tells the observers of a node the scan changed. */
    public void fire(@NotNull Object node) {
        for (Iterator it = observers.iterator(); it.hasNext(); ) {
            ((RefreshObserver) it.next()).nodeChanged(model, node);
        }
    }

    public void end(@NotNull RefreshMode mode) {
        synchronized (this) {
            // Only the end that matches the outermost begin notifies; begin, begin, end, end
            // reports a single finish.
            if (--depth > 0) {
                return;
            }
        }
        for (Iterator it = observers.iterator(); it.hasNext(); ) {
            ((RefreshObserver) it.next()).refreshFinished(model, mode);
        }
    }
}

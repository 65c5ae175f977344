package talvatra;

import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.jetbrains.annotations.NotNull;

/** The value-change listeners of an object; a listener may be added or removed while they are told. */
public final class ListenerList {
    /**
     * Each fireChanged walks a snapshot, so listeners added or removed meanwhile take effect from
     * the next call.
     */
    private final List listeners = new CopyOnWriteArrayList();

    public void add(@NotNull ValueChangeListener listener) {
        // A listener added twice is told twice.
        listeners.add(listener);
    }

    public void remove(@NotNull ValueChangeListener listener) {
        listeners.remove(listener);
    }

    /** Tells every listener that the value of origin changed. */
    public void fireChanged(Object origin) {
        for (Iterator it = listeners.iterator(); it.hasNext(); ) {
            ((ValueChangeListener) it.next()).notifyChanged(origin);
        }
    }
}

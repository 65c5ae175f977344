/*
 * Wraps ArrayList so that each overridden mutation runs every registered Runnable after it
 * completes, in the order they were added. Single add, insert, set and remove by index always
 * notify, even when set stores an equal element. Bulk changes, removal by element and clear notify
 * only when the list actually changed, so a no-op stays silent.
 */
package talvatra;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.jetbrains.annotations.NotNull;

/** A list of user credentials that tells its listeners after every change, so the table showing it follows. */
public final class UserList extends ArrayList {

    /**
     * Runnables registered through addListener; nothing here removes them.
     */
    private final List listeners = new ArrayList();

    /** The listener runs after each change of the list. */
    public void addListener(@NotNull Runnable listener) {
        listeners.add(listener);
    }

    @Override
    public boolean add(Object element) {
        boolean changed = super.add(element);
        fireChanged();
        return changed;
    }

    @Override
    public void add(int index, Object element) {
        super.add(index, element);
        fireChanged();
    }

    @Override
    public Object set(int index, Object element) {
        Object old = super.set(index, element);
        fireChanged();
        return old;
    }

    @Override
    public boolean addAll(Collection elements) {
        boolean changed = super.addAll(elements);
        if (changed) {
            fireChanged();
        }
        return changed;
    }

    @Override
    public Object remove(int index) {
        Object removed = super.remove(index);
        fireChanged();
        return removed;
    }

    @Override
    public boolean remove(Object element) {
        boolean changed = super.remove(element);
        if (changed) {
            fireChanged();
        }
        return changed;
    }

    @Override
    public boolean removeAll(Collection elements) {
        boolean changed = super.removeAll(elements);
        if (changed) {
            fireChanged();
        }
        return changed;
    }

    @Override
    public boolean retainAll(Collection elements) {
        boolean changed = super.retainAll(elements);
        if (changed) {
            fireChanged();
        }
        return changed;
    }

    @Override
    public void clear() {
        // Emptiness must be read before clearing, since afterwards the list is always empty;
        // clearing an empty list therefore notifies no one.
        boolean changed = !isEmpty();
        super.clear();
        if (changed) {
            fireChanged();
        }
    }

    private void fireChanged() {
        // Iterating a copy lets a listener register further listeners during notification without
        // a ConcurrentModificationException; those added this way first run on the next change.
        for (Object listener : new ArrayList(listeners)) {
            ((Runnable) listener).run();
        }
    }
}

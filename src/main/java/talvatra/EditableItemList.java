package talvatra;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import org.jetbrains.annotations.NotNull;

/** An editable list of items, such as the entries of a properties table, that tells its listeners each time it changed. */
public final class EditableItemList extends ArrayList {
    /**
     * Listeners run in the order they were added.
     */
    private final List listeners = new ArrayList();

    public EditableItemList() {
    }

    public EditableItemList(@NotNull Collection items) {
        super(items);
    }

    /** Registers a listener run after every change of the list. */
    public void addListener(@NotNull Runnable listener) {
        listeners.add(listener);
    }

    /** Tells the listeners that the list, or an item in it, changed. */
    public void fireChanged() {
        // A copy is iterated, so a listener may add listeners while being run; those first run on
        // the next change.
        for (Iterator iterator = new ArrayList(listeners).iterator(); iterator.hasNext();) {
            ((Runnable) iterator.next()).run();
        }
    }

    /** The items in their order, as a read-only view. */
    @NotNull
    public List getItems() {
        // A view of this list, so later changes show through it.
        return Collections.unmodifiableList(this);
    }

    @Override
    public boolean add(Object item) {
        // ArrayList.add always returns true, so every call tells the listeners.
        boolean changed = super.add(item);
        fireChanged();
        return changed;
    }

    @Override
    public boolean remove(Object item) {
        boolean changed = super.remove(item);
        // An item not in the list is no change, and nobody is told.
        if (changed) {
            fireChanged();
        }
        return changed;
    }

    @Override
    public boolean addAll(Collection items) {
        boolean changed = super.addAll(items);
        if (changed) {
            fireChanged();
        }
        return changed;
    }

    @Override
    public boolean removeAll(Collection items) {
        boolean changed = super.removeAll(items);
        if (changed) {
            fireChanged();
        }
        return changed;
    }

    @Override
    public void add(int index, Object item) {
        super.add(index, item);
        fireChanged();
    }

    @Override
    public Object set(int index, Object item) {
        Object previous = super.set(index, item);
        // Fires even when the new item equals the one it replaces.
        fireChanged();
        return previous;
    }

    @Override
    public Object remove(int index) {
        Object removed = super.remove(index);
        // An index out of range throws before any listener runs.
        fireChanged();
        return removed;
    }

    @Override
    public void clear() {
        // Read before clearing, so clearing an empty list tells nobody.
        boolean changed = !isEmpty();
        super.clear();
        if (changed) {
            fireChanged();
        }
    }
}

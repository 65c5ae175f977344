package talvatra;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import org.jetbrains.annotations.NotNull;

/** The menu definition of one window or panel: items registered under keys, and the entries its menus and tool bars show, in order. */
public final class MenuSpec implements MenuSource {

    /**
     * Keeps registration order. put on an existing key replaces its item in place.
     */
    private final Map<Object, Object> items = new LinkedHashMap<>();
    /**
     * The same key may appear more than once.
     */
    private final List<Object> entries = new ArrayList<>();
    private final List<Runnable> listeners = new CopyOnWriteArrayList<>();

    /** Adds an entry for the key, such as an action key. */
    public void add(@NotNull Object key) {
        entries.add(key);
        fireAdded();
    }

    /** Registers an item under key and adds an entry for it. */
    public void add(@NotNull String key, @NotNull Object item) {
        // The item is registered before the entry is added, so listeners already find it.
        items.put(key, item);
        add(key);
    }

    @Override
    public void put(@NotNull Object key, @NotNull Object item) {
        // Only registers; unlike add, it adds no entry and tells no listener.
        items.put(key, item);
    }

    @Override
    @NotNull
    public Object getItem(@NotNull Object key) {
        Object item = items.get(key);
        return item != null ? item : key;
    }

    @Override
    @NotNull
    public List getEntries() {
        // A copy, so entries added later do not show in a list already returned.
        return Collections.unmodifiableList(new ArrayList<>(entries));
    }

    @Override
    public void addListener(@NotNull Runnable listener) {
        listeners.add(listener);
    }

    private void fireAdded() {
        // Iterates a snapshot, so a listener added while firing runs only from the next addition
        // on.
        for (Runnable listener : listeners) {
            listener.run();
        }
    }
}

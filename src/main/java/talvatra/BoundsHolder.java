package talvatra;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** The stored bounds of the windows and dialogs, each under the key of its window. */
public final class BoundsHolder implements SettingsHolder {

    /**
     * Kept in insertion order, so the key list is written in the order the windows were first
     * stored.
     */
    private final Map bounds = new LinkedHashMap();

    @Override
    @Nullable
    public synchronized Bounds getBounds(@NotNull String key) {
        return (Bounds) bounds.get(key);
    }

    @Override
    public synchronized void setBounds(@NotNull String key, @NotNull Bounds windowBounds) {
        bounds.put(key, windowBounds);
    }

    /** Writes the keys as a list under the key, and each window's bounds under the key, a dot and its own key. */
    public synchronized void write(@NotNull String key, @NotNull PropertyWriter writer) throws PersistenceException {
        // The key list is written first because read needs it to find each entry. With key
        // "windows" and window "main", that window's entry is "windows.main".
        writer.writeList(key, new ArrayList(bounds.keySet()));
        for (Iterator it = bounds.entrySet().iterator(); it.hasNext(); ) {
            Map.Entry entry = (Map.Entry) it.next();
            writer.writeObject(key + "." + entry.getKey(), (Bounds) entry.getValue());
        }
    }

    /** Replaces the bounds by those stored under the key; stored entries of another type are left out. */
    public synchronized void read(@NotNull String key, @NotNull PropertyReader2 reader) throws PersistenceException {
        List keys = new ArrayList();
        reader.readList(key, keys);
        // Cleared only after the list is read, so a failing readList leaves the old bounds in
        // place.
        bounds.clear();
        for (Object windowKey : keys) {
            Persistable stored = reader.readObject(key + "." + windowKey, null);
            // Null keys, and entries that are missing or not Bounds, are skipped rather than
            // stored.
            if (windowKey != null && stored instanceof Bounds) {
                bounds.put(windowKey, stored);
            }
        }
    }
}

package talvatra;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;

/** The stored settings of the tables, each under the key of its table; a table without any gets new ones. */
public final class TableSettingsMap {

    /**
     * LinkedHashMap keeps the tables in first-request order, and written key lists keep that
     * order.
     */
    private final Map settings = new LinkedHashMap();

    /** The settings of the table with the key, made and kept on first request. */
    @NotNull
    public synchronized TableSettings getSettings(@NotNull String key) {
        TableSettings tableSettings = (TableSettings) settings.get(key);
        if (tableSettings == null) {
            tableSettings = new TableSettings();
            settings.put(key, tableSettings);
        }
        return tableSettings;
    }

    /** Writes the keys as a list under the key, and each table's settings under the key, a dot and its own key. */
    public synchronized void write(@NotNull String key, @NotNull PropertyWriter writer) throws PersistenceException {
        // The key list comes first, and read uses it to find each table's entry. For example, key
        // "tables" and table "files" give "tables.files".
        writer.writeList(key, new ArrayList(settings.keySet()));
        for (Iterator it = settings.entrySet().iterator(); it.hasNext(); ) {
            Map.Entry entry = (Map.Entry) it.next();
            writer.writeObject(key + "." + entry.getKey(), (TableSettings) entry.getValue());
        }
    }

    /** Replaces the settings by those stored under the key. */
    public synchronized void read(@NotNull String key, @NotNull PropertyReader2 reader) throws PersistenceException {
        List keys = new ArrayList();
        reader.readList(key, keys);
        // Cleared only after the key list is read, so the earlier settings stay if readList
        // throws.
        settings.clear();
        for (Object tableKey : keys) {
            Persistable stored = reader.readObject(key + "." + tableKey, null);
            // Null keys are skipped, and so are entries that are missing or of another type.
            if (tableKey != null && stored instanceof TableSettings) {
                settings.put(tableKey, stored);
            }
        }
    }
}

package talvatra;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;

/**
 * Boolean values of the UI settings by key, such as the answers to confirmations, which are kept
 * under the key with a "confirmation." prefix.
 */
public final class ConfirmationStore implements Confirmations {

    private static final String PREFIX = "confirmation.";

    /**
     * A linked map keeps insertion order, so writeTo lists the keys in the order they were first
     * set.
     */
    private final Map values = new LinkedHashMap();

    public synchronized boolean getBoolean(@NotNull String key, boolean defaultValue) {
        Boolean value = (Boolean) values.get(key);
        return value != null ? value.booleanValue() : defaultValue;
    }

    public synchronized void setBoolean(@NotNull String key, boolean value) {
        values.put(key, Boolean.valueOf(value));
    }

    @Override
    public boolean getConfirmation(@NotNull String key, boolean defaultValue) {
        // Confirmations share the map with plain booleans; the prefix stores "exit" as
        // "confirmation.exit".
        return getBoolean(PREFIX + key, defaultValue);
    }

    @Override
    public void setConfirmation(@NotNull String key, boolean value) {
        setBoolean(PREFIX + key, value);
    }

    /** Writes the values as one list of "key=value" items. */
    public synchronized void writeTo(@NotNull PropertyWriter writer) throws PersistenceException {
        List items = new ArrayList();
        for (Iterator it = values.entrySet().iterator(); it.hasNext(); ) {
            Map.Entry entry = (Map.Entry) it.next();
            // Each item reads, for example, "confirmation.exit=true".
            items.add(entry.getKey() + "=" + entry.getValue());
        }
        writer.writeList("booleans", items);
    }

    /** Replaces the values by the stored ones; items without a "=" are left out. */
    public synchronized void readFrom(@NotNull PropertyReader2 reader) throws PersistenceException {
        List items = new ArrayList();
        reader.readList("booleans", items);
        // Cleared only after the read, so a failing read leaves the old values in place.
        values.clear();
        for (Object item : items) {
            String text = String.valueOf(item);
            // The split is at the last '=', so a key may itself contain '='.
            int separator = text.lastIndexOf('=');
            // A '=' at position 0 means an empty key, and that item is skipped too.
            if (separator > 0) {
                // Boolean.valueOf gives false for any text other than "true", in any case.
                values.put(text.substring(0, separator), Boolean.valueOf(text.substring(separator + 1)));
            }
        }
    }
}

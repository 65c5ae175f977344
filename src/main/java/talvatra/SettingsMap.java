package talvatra;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

/** A stored history of text values, newest first, without repeats and capped in length, such as recent directories or log messages. */
public final class SettingsMap {

    private final List<String> values = new ArrayList<>();

    /** The values, newest first. */
    @NotNull
    public List<String> values() {
        // The live list, not a copy. Changing it changes the history.
        return values;
    }

    /** Puts the value first (moving it there when it is already present) and keeps at most max values. */
    public void add(@NotNull String value, int max) {
        // Removing an equal entry first keeps each value at most once.
        values.remove(value);
        values.add(0, value);
        // With max 3 and four values, the oldest is dropped. A max of 0 or less empties the list.
        while (values.size() > Math.max(0, max)) {
            values.remove(values.size() - 1);
        }
    }

    public void clear() {
        values.clear();
    }

    /** Stores the values as a list under the key. */
    public void save(@NotNull String key, @NotNull PropertyWriter writer) throws PersistenceException {
        writer.writeStringList(key, values);
    }

    public void write(@NotNull String key, @NotNull PropertyWriter writer) throws PersistenceException {
        save(key, writer);
    }

    /** Replaces the values by the list stored under the key; keeps them when none is stored. */
    public void load(@NotNull String key, @NotNull PropertyReader2 reader) throws PersistenceException {
        // The current values are the default, so a missing key keeps them. Stored lists are not
        // capped or deduplicated here, and null entries are dropped.
        List stored = reader.readStringList(key, new ArrayList<>(values));
        values.clear();
        for (Object value : stored) {
            if (value != null) {
                values.add(value.toString());
            }
        }
    }

    public void read(@NotNull String key, @NotNull PropertyReader2 reader) throws PersistenceException {
        load(key, reader);
    }
}

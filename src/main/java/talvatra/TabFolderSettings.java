/*
 * Holds each tab folder's arrangement text in a map and moves all of it to and from the settings
 * as one list of "key=layout" strings. Every method synchronizes on the instance, so calls from
 * different threads do not interleave on the map.
 */
package talvatra;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** The stored arrangements of the windows' tab folders, in their text form, by the key of each tab folder. */
public final class TabFolderSettings implements Persistable {
    private final Map layouts = new HashMap();

    /** The arrangement stored under key, or null. */
    @Nullable
    public synchronized String getLayout(@NotNull String key) {
        return (String) layouts.get(key);
    }

    public synchronized void setLayout(@NotNull String key, @Nullable String layout) {
        // Setting null removes the key, so getLayout then returns null, as it does for a key never
        // set.
        if (layout == null) {
            layouts.remove(key);
        } else {
            layouts.put(key, layout);
        }
    }

    /** Stores each arrangement as "key=layout". */
    @Override
    public synchronized void writeSettings(@NotNull PropertyWriter writer) throws PersistenceException {
        List entries = new ArrayList();
        for (Iterator iterator = layouts.entrySet().iterator(); iterator.hasNext(); ) {
            Map.Entry entry = (Map.Entry) iterator.next();
            // Reading splits at the first '=', so the layout text may contain '=' but the key may
            // not if the pair is to come back as written.
            entries.add(entry.getKey() + "=" + entry.getValue());
        }
        writer.writeList("layouts", entries);
    }

    @Override
    public synchronized void readSettings(@NotNull PropertyReader2 reader) throws PersistenceException {
        List entries = new ArrayList();
        reader.readList("layouts", entries);
        // The map is cleared only after the list is read, so a failing readList leaves the
        // previous arrangements in place.
        layouts.clear();
        for (Iterator iterator = entries.iterator(); iterator.hasNext(); ) {
            String entry = String.valueOf(iterator.next());
            int separator = entry.indexOf('=');
            // Entries without '=' or with an empty key, such as '=x', are skipped; 'a=b=c' gives
            // the key 'a' and the layout 'b=c'.
            if (separator > 0) {
                layouts.put(entry.substring(0, separator), entry.substring(separator + 1));
            }
        }
    }
}

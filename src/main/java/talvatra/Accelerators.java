package talvatra;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** The keyboard accelerators the user chose for the actions of one window, by action id. */
public final class Accelerators implements Persistable, Accelerator, ShortcutSet {
    /**
     * Sorted by action id, so writeTo stores the items in a stable order.
     */
    private final Map accelerators = new TreeMap();

    /**
     * Registers the stored name of this type; the name is a key in saved files and must not
     * change.
     */
    public static void registerTypes(@NotNull RegistryBuilder store) {
        store.register("Accelerators", Accelerators.class, Accelerators::new);
    }

    /**
     * The accelerator chosen for the action, or null when the action keeps its default.
     */
    @Nullable
    public Integer getAccelerator(@NotNull String actionId) {
        return (Integer) accelerators.get(actionId);
    }

    /**
     * Chooses the action's accelerator; 0 means the action has none.
     */
    public void setAccelerator(@NotNull String actionId, int accelerator) {
        // A 0 is stored as an entry, so getAccelerator returns 0 rather than null and the default
        // no longer applies.
        accelerators.put(actionId, Integer.valueOf(accelerator));
    }

    /**
     * Stored as "id=accelerator" items.
     */
    @Override
    public void writeTo(@NotNull PropertyWriter writer) throws PersistenceException {
        List items = new ArrayList();
        for (Iterator iterator = accelerators.entrySet().iterator(); iterator.hasNext();) {
            Map.Entry entry = (Map.Entry) iterator.next();
            items.add(entry.getKey() + "=" + entry.getValue());
        }
        writer.writeStrings("accelerators", items);
    }

    /**
     * Items that are not "id=number" are skipped.
     */
    @Override
    public void readFrom(@NotNull PropertyReader2 reader) throws PersistenceException {
        List items = new ArrayList();
        reader.readStrings("accelerators", items);
        for (Iterator iterator = items.iterator(); iterator.hasNext();) {
            String item = String.valueOf(iterator.next());
            // The last '=' splits the item, so an id may itself contain '='; "a=b=5" gives id
            // "a=b" and accelerator 5.
            int separator = item.lastIndexOf('=');
            // No '=' (-1) or an empty id (0) skips the item.
            if (separator <= 0) {
                continue;
            }
            try {
                // A later item with the same id replaces an earlier one.
                setAccelerator(item.substring(0, separator), Integer.parseInt(item.substring(separator + 1)));
            } catch (NumberFormatException e) {
                // not an accelerator item
            }
        }
    }
}

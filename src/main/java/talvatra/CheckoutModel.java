package talvatra;

import java.util.Iterator;

import org.jetbrains.annotations.NotNull;

/** The option values a dialog's option pages had when it was last closed, kept for the session so the next opening starts from them. */
final class CheckoutModel {
    /**
     * Keys are only ever added or replaced, never removed, for the whole session.
     */
    private final OptionValues kept = new OptionValues();

    /** Keeps the values, replacing those kept before under the same keys. */
    public synchronized void keep(@NotNull OptionValues values) {
        for (Iterator it = values.getKeys().iterator(); it.hasNext(); ) {
            String key = (String) it.next();
            kept.put(key, values.get(key));
        }
    }

    /** Lays the kept values over the given ones. */
    public synchronized void restore(@NotNull OptionValues values) {
        // Kept values overwrite the given ones; keys never kept keep their given values.
        for (Iterator it = kept.getKeys().iterator(); it.hasNext(); ) {
            String key = (String) it.next();
            values.put(key, kept.get(key));
        }
    }
}

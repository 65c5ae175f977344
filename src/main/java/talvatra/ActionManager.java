package talvatra;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** The menu entries of a window by action key, with their labels and key bindings, and the action each entry runs. */
public final class ActionManager {
    private final Map entries = new LinkedHashMap();
    private final Map actions = new HashMap();

    /** The entry of key labelled label; an entry made before keeps its settings and gets the label. */
    @NotNull
    public MenuEntry getEntry(@NotNull ActionKey key, @NotNull String label) {
        Entry entry = (Entry) entries.get(key);
        if (entry == null) {
            entry = new Entry(key, label);
            entries.put(key, entry);
        } else {
            entry.setName(label);
        }
        entry.setEnabled(actions.containsKey(key));
        return entry;
    }

    /** The entry of key, or null when none was made. */
    @Nullable
    public MenuEntry getEntry(@NotNull ActionKey key) {
        return (MenuEntry) entries.get(key);
    }

    /** Sets the action the entry of key runs; the entry is enabled from then on and shows the action's check mark. */
    public void setAction(@NotNull ActionKey key, @NotNull Action action) {
        actions.put(key, action);
        Entry entry = (Entry) entries.get(key);
        if (entry != null) {
            entry.setEnabled(true);
            entry.setChecked(action.isChecked());
            action.addListener(() -> entry.setChecked(action.isChecked()));
        }
    }

    /** An entry that runs the action set for its key. */
    private final class Entry extends MenuEntry {
        private final ActionKey key;

        Entry(ActionKey key, String label) {
            super(label);
            this.key = key;
            setActionKey(key);
        }

        @Override
        protected void perform() {
            Action action = (Action) actions.get(key);
            if (action != null) {
                action.execute();
            }
        }
    }
}

package talvatra;

import java.util.LinkedHashMap;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** The menu entries of a window's actions by id: label, key binding and tool bar button, which its menus and tool bar show, and the actions the window bound to the ids. */
public final class ActionRegistry {
    /**
     * Kept in insertion order, so entries list in the order their ids were first registered.
     */
    private final Map entries = new LinkedHashMap();
    private final Map actions = new LinkedHashMap();

    /** Registers the entry of the id with the label; registering an id again gives its first entry a new label. */
    @NotNull
    public MenuEntry register(@NotNull ActionKey id, @NotNull String label) {
        Registered entry = (Registered) entries.get(id);
        if (entry == null) {
            entry = new Registered(id, label);
            entries.put(id, entry);
        } else {
            // A repeat registration keeps the same entry object, so anyone holding it sees the new
            // label.
            entry.setName(label);
        }
        return entry;
    }

    /** The entry registered under the id, or null when there is none. */
    @Nullable
    public MenuEntry getEntry(@NotNull ActionKey id) {
        return (MenuEntry) entries.get(id);
    }

    /** Binds the window's action to the id, for the tool bars built over this registry. */
    public void bind(@NotNull ActionKey id, @NotNull Action action) {
        // A later bind for the same id replaces the earlier action.
        actions.put(id, action);
    }

    /** The action the window bound to the id, or null when there is none. */
    @Nullable
    public Action getAction(@NotNull ActionKey id) {
        return (Action) actions.get(id);
    }

    /** An entry that only describes the action; the window's action bound to the same id does the work. */
    private static final class Registered extends MenuEntry {
        private final ActionKey id;

        Registered(@NotNull ActionKey id, @NotNull String label) {
            super(label);
            this.id = id;
            setActionKey(id);
        }

        /**
         * Performing the entry itself always throws; callers run the action that getAction returns
         * for the id.
         */
        @Override
        protected void perform() {
            throw new UnsupportedOperationException("The entry " + id + " describes an action; perform the action bound to its id");
        }
    }
}

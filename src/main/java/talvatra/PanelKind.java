package talvatra;

import java.util.LinkedHashMap;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** The actions a view panel installs, by key; its tool bars and menus show them. */
public final class PanelKind {
    /**
     * Keeps installation order. A null action removes the key, and installing on that key again
     * puts it at the end.
     */
    private final Map actions = new LinkedHashMap();

    /** Installs action under key; a null action leaves the key without one. */
    public void install(@NotNull ActionKey key, @Nullable Action action) {
        if (action == null) {
            actions.remove(key);
        } else {
            // The action is given its key before it is stored under that key.
            action.setActionKey(key);
            actions.put(key, action);
        }
    }

    /** The action installed under key, or null. */
    @Nullable
    public Action getAction(@NotNull ActionKey key) {
        return (Action) actions.get(key);
    }
}

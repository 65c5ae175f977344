package talvatra;

import java.util.LinkedHashMap;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The actions of a window's menus by key, with the label each was created with. An action does
 * nothing and stays disabled until the window binds its handler.
 */
public final class ActionMap {

    private final Map items = new LinkedHashMap();
    private final Map labels = new LinkedHashMap();

    /** Creates the item of the action with the label; a key can be created once only. */
    @NotNull
    public ActionItem createAction(@NotNull ActionKey key, @NotNull String label) {
        // A second create for a key throws rather than replacing the item already handed out.
        if (items.containsKey(key)) {
            throw new IllegalStateException("Duplicate action " + key);
        }
        MappedAction item = new MappedAction(label);
        item.setActionKey(key);
        items.put(key, item);
        // The label is kept apart from the item, so getLabel still gives it after the item is
        // renamed.
        labels.put(key, label);
        return item;
    }

    @Nullable
    public ActionItem get(@NotNull ActionKey key) {
        return (ActionItem) items.get(key);
    }

    /** The label the action was created with, or null for an unknown key. */
    @Nullable
    public String getLabel(@NotNull ActionKey key) {
        return (String) labels.get(key);
    }

    /** Lets the action run the handler and enables it; a null handler disables it again. */
    public void bind(@NotNull ActionKey key, @Nullable Runnable handler) {
        // Binding an unknown key throws; create must come first.
        MappedAction item = (MappedAction) items.get(key);
        if (item == null) {
            throw new IllegalArgumentException("Unknown action " + key);
        }
        item.handler = handler;
        // The enabled state follows the handler: setting one enables, null disables.
        item.setEnabled(handler != null);
    }

    private static final class MappedAction extends ActionItem {
        private Runnable handler;

        MappedAction(String label) {
            super(label);
            // Starts disabled; bind enables it.
            setEnabled(false);
        }

        @Override
        protected void perform() {
            if (handler != null) {
                handler.run();
            }
        }
    }
}

package talvatra;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The actions of a window by id: create makes the menu and tool bar item of an id, and the item
 * runs the action set for that id; without one it is disabled.
 */
public final class ActionModel implements ActionHost {
    /**
     * A HashMap, so refreshActions visits the items in no fixed order.
     */
    private final Map items = new HashMap();
    private final Map actions = new HashMap();

    /** The item of id with the label; an id that has an item already keeps it and gets the label. */
    @NotNull
    public ActionItem create(@NotNull ActionId id, @NotNull String label) {
        Item item = (Item) items.get(id);
        if (item == null) {
            item = new Item(id, label);
            items.put(id, item);
        } else {
            // An existing item is reused and only relabelled, so create can be called again for
            // the same id.
            item.setTitle(label);
        }
        // Enabled only when an action is set for the id.
        item.setEnabled(actions.containsKey(id));
        return item;
    }

    @Override
    public void setAction(@NotNull ActionId id, @NotNull Action action) {
        actions.put(id, action);
        Item item = (Item) items.get(id);
        if (item != null) {
            item.setEnabled(true);
        }
    }

    @Override
    @Nullable
    public ActionItem get(ActionId id) {
        return (ActionItem) items.get(id);
    }

    /** Enables each item as far as its action can run now, after what the actions depend on changed. */
    public void refreshActions() {
        for (Iterator it = items.values().iterator(); it.hasNext(); ) {
            Item item = (Item) it.next();
            Action action = (Action) actions.get(item.id);
            // Unlike setAction, this also asks the action whether it can run now.
            item.setEnabled(action != null && action.isEnabled());
        }
    }

    /** An item that runs the action set for its id. */
    private final class Item extends ActionItem {
        private final ActionId id;

        Item(ActionId id, String label) {
            super(label);
            this.id = id;
            setActionKey(id);
        }

        @Override
        protected void perform() {
            // Looked up on each run, so replacing the action with setAction needs no new item.
            Action action = (Action) actions.get(id);
            if (action != null) {
                action.execute();
            }
        }
    }
}

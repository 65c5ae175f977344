package talvatra;

import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** The items of the main menu definition by action, and the titles of menus and items by id. */
public final class TitleRegistry implements ActionNameRegistry {

    /**
     * Linked maps keep registration order for getTitles and getActions.
     */
    private final Map titles = new LinkedHashMap();
    private final Map items = new LinkedHashMap();

    /** Registers the title under the id, such as a menu id that other menus link to. */
    public void put(@NotNull String id, @NotNull String title) {
        titles.put(id, title);
    }

    /** Creates the item of the action with the title; an action has one item only. */
    @NotNull
    public MenuItem createItem(@NotNull ActionKey action, @NotNull String title) {
        // A second item for the same action throws and leaves the first in place.
        if (items.containsKey(action)) {
            throw new IllegalStateException("Duplicate menu item " + action);
        }
        MenuItem item = new MenuItem(action, title);
        items.put(action, item);
        // The title is also registered under the action's id, replacing any title put there
        // earlier.
        titles.put(action.getId(), title);
        return item;
    }

    /** The item of the action, or null when none was created for it. */
    @Nullable
    public MenuItem getItem(@NotNull ActionKey action) {
        return (MenuItem) items.get(action);
    }

    /** Registers the action under the name, as a menu entry of no particular item kind. */
    @Override
    public void register(@NotNull ActionKey action, @NotNull String name) {
        // Fails on a duplicate action just as createItem does.
        createItem(action, name);
    }

    /** The registered titles by id, in registration order. */
    @NotNull
    public Map getTitles() {
        // A copy; changes to it do not reach the registry.
        return new LinkedHashMap(titles);
    }

    /** The actions whose items apply to the kind of item, or null when none does. */
    @Nullable
    public Set getActions(@NotNull ItemKind kind) {
        Set actions = new LinkedHashSet();
        for (Object o : items.values()) {
            MenuItem item = (MenuItem) o;
            if (item.appliesTo(kind)) {
                actions.add(item.getAction());
            }
        }
        // No matching action gives null, never an empty set.
        return actions.isEmpty() ? null : actions;
    }
}

package talvatra;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** The definition of a window's menus: its top-level menus and the entries of the menu being defined. */
public class MenuBuilder {
    /** Marks a separator among the entries. */
    private static final Object SEPARATOR = new Object();

    /**
     * Top-level menus in the order they were added.
     */
    private final List menus = new ArrayList();
    private final List entries = new ArrayList();
    /**
     * Maps a location to a two-element array: the item context, then the item state (possibly
     * null). A later populate of the same location replaces the earlier one.
     */
    private final Map populated = new HashMap();
    private boolean complete;

    public void addMenu(@NotNull ActionState2 menu) {
        checkOpen();
        menus.add(menu);
    }

    /** Adds an entry: an action key, or an action. */
    public void add(@NotNull Object entry) {
        checkOpen();
        entries.add(entry);
    }

    public void addAction(@NotNull Object entry) {
        add(entry);
    }

    /** Adds a separator, but not at the start or twice in a row. */
    public void addSeparator() {
        addSeparator(false);
    }

    /** Adds a separator; unless always, not at the start or right after another one. */
    public void addSeparator(boolean always) {
        checkOpen();
        // The sentinel is compared by identity, so nothing a caller adds can be taken for a
        // separator.
        if (always || (!entries.isEmpty() && entries.get(entries.size() - 1) != SEPARATOR)) {
            entries.add(SEPARATOR);
        }
    }

    /** Ends the definition: a trailing separator goes, and nothing more can be added. */
    public void complete() {
        // Only one trailing separator is dropped; addSeparator(true) can leave two in a row, and
        // the one before stays.
        if (!entries.isEmpty() && entries.get(entries.size() - 1) == SEPARATOR) {
            entries.remove(entries.size() - 1);
        }
        // populate is still allowed after this; only addMenu, add and the separator methods check
        // it.
        complete = true;
    }

    /** Records what a window puts at a menu location: its item context and item state. */
    public void populate(@NotNull Object location, @NotNull Object itemContext, @Nullable Object itemState) {
        populated.put(location, new Object[]{itemContext, itemState});
    }

    @NotNull
    public List getMenus() {
        return Collections.unmodifiableList(menus);
    }

    /** The entries; a separator is given as null. */
    @NotNull
    public List getEntries() {
        // A new list on each call, so the caller may change it without touching the builder, and
        // the private sentinel never leaves this class.
        List result = new ArrayList(entries.size());
        for (Object entry : entries) {
            result.add(entry == SEPARATOR ? null : entry);
        }
        return result;
    }

    private void checkOpen() {
        if (complete) {
            throw new IllegalStateException("The menu definition is complete");
        }
    }
}

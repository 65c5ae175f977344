package talvatra;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** A menu of a window's menu bar as the window defines it: its title and, in order, the action ids and separators it shows. */
public class Menu {
    /** The entry that stands for a separator. */
    public static final Object SEPARATOR = new Object() {
        @Override
        public String toString() {
            // Shows a separator as a dash when the entries are printed.
            return "-";
        }
    };

    @NotNull
    private final String title;
    @Nullable
    private String id;
    /**
     * Holds only ActionIds and SEPARATOR, in the order they show.
     */
    private final List entries = new ArrayList();

    public Menu(@NotNull String title) {
        this.title = title;
    }

    @NotNull
    public String getTitle() {
        return title;
    }

    /** The id by which windows that contribute menus refer to this one; null when it has none. */
    @Nullable
    public String getId() {
        return id;
    }

    public void setId(@Nullable String id) {
        this.id = id;
    }

    public void add(@NotNull ActionId actionId) {
        entries.add(actionId);
    }

    public void addSeparator() {
        entries.add(SEPARATOR);
    }

    /** The action ids and separators, in order. */
    @NotNull
    public List getEntries() {
        // A read-only view; entries change only through add and addSeparator.
        return Collections.unmodifiableList(entries);
    }

    /** Adds the entries to the menu being built, each id as the action the target binds to it. */
    public void fill(@NotNull SubmenuBuilder menu, @NotNull ActionTarget target) {
        for (Object entry : entries) {
            if (entry == SEPARATOR) {
                menu.addSeparator();
            } else {
                // An id the target does not bind is left out, but separators around it still show.
                Action action = target.getAction((ActionId) entry);
                if (action != null) {
                    menu.addAction(action);
                }
            }
        }
    }
}

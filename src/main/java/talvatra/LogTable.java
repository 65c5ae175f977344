package talvatra;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.function.Predicate;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** The table of a log view: the rows loaded into it, the filter that picks the rows it shows, and its context menu. */
public final class LogTable {
    private final List rows = new ArrayList();
    @Nullable
    private Predicate filter;
    @Nullable
    private MenuBuilder menu;

    /** Replaces the loaded rows. */
    public void setRows(@NotNull List rows) {
        // The given list is copied, so later changes to it do not change the table.
        this.rows.clear();
        this.rows.addAll(rows);
    }

    /** Sets the filter a row must pass to be shown; null shows every row. */
    public void setFilter(@Nullable Predicate filter) {
        this.filter = filter;
    }

    /** The loaded rows that pass the filter, in load order. */
    @NotNull
    public List getVisibleRows() {
        // A new list is built on every call, and the filter is applied again at that time.
        List visible = new ArrayList();
        for (Iterator iterator = rows.iterator(); iterator.hasNext();) {
            Object row = iterator.next();
            // Rows rejected by the filter stay loaded and come back when the filter changes.
            if (filter == null || filter.test(row)) {
                visible.add(row);
            }
        }
        return visible;
    }

    public void setMenu(@NotNull MenuBuilder menu) {
        this.menu = menu;
    }

    /** The context menu definition, or null before a configurer built it. */
    @Nullable
    public MenuBuilder getMenu() {
        return menu;
    }
}

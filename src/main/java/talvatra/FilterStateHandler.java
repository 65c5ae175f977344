package talvatra;

import java.util.Iterator;
import java.util.function.Predicate;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The choice part of a filter panel: keeps the rows that every filter turned on accepts, and tells
 * the view when a filter was turned on or off.
 */
final class FilterStateHandler implements Predicate {
    private final FilterPanel panel;
    @Nullable
    private Runnable onChange;

    /** Listens to the panel's filters, so turning one on or off filters the rows again. */
    FilterStateHandler(@NotNull FilterPanel panel) {
        this.panel = panel;
        // Only the filters present now are watched; filters added to the panel later are not.
        for (Iterator it = panel.filters.iterator(); it.hasNext(); ) {
            ((Filter) it.next()).addListener(this::filtersChanged);
        }
    }

    /** Sets what else happens when a filter changed, such as searching again. */
    void setOnChange(@Nullable Runnable onChange) {
        this.onChange = onChange;
    }

    /** Called when a filter was turned on or off. */
    void filtersChanged() {
        // onChange runs before the refresh, so the refresh sees what it did.
        if (onChange != null) {
            onChange.run();
        }
        panel.table.refresh();
    }

    boolean isActive() {
        for (Iterator it = panel.filters.iterator(); it.hasNext(); ) {
            if (((Filter) it.next()).isSelected()) {
                return true;
            }
        }
        return false;
    }

    /** Turns every filter off. */
    void clear() {
        // The table is refreshed once, after every filter is off.
        for (Iterator it = panel.filters.iterator(); it.hasNext(); ) {
            ((Filter) it.next()).setSelected(false);
        }
        filtersChanged();
    }

    @Override
    public boolean test(Object row) {
        for (Iterator it = panel.filters.iterator(); it.hasNext(); ) {
            Filter filter = (Filter) it.next();
            // A row must pass every filter that is on; with none on, every row passes.
            if (filter.isSelected() && !filter.accept(row)) {
                return false;
            }
        }
        return true;
    }
}

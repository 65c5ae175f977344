/*
 * Search handler for the filter panel. Before each search it enables the panel's column and resets
 * its table, then passes the query and flag to the panel's owner.
 */
package talvatra;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

class ListProvider implements SearchHandler {
    final FilterPanel owner;

    ListProvider(FilterPanel panel) {
        this.owner = panel;
    }

    @Override
    @NotNull
    public List search(@Nullable String query, boolean flag) {
        this.owner.column.setEnabled(true);
        this.owner.table.reset();
        // A null result from find throws IllegalStateException here instead of reaching callers.
        List result = this.owner.owner.find(query, flag);
        if (result == null) {
            throw new IllegalStateException(
                    String.format("@NotNull method must not return null")
            );
        } else {
            return result;
        }
    }
}

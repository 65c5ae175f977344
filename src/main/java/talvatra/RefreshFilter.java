package talvatra;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;

/**
 * Filters what a refresh of the transactions window found: drops groups without a location, keeps
 * the accepted entries in the filter state, and says how the table's unseen flag changes.
 */
public final class RefreshFilter {

    private final FilterState filterState;

    public RefreshFilter(@NotNull FilterState filterState) {
        this.filterState = filterState;
    }

    /**
     * @param logEntries   the entries found, a list for each location group
     * @param changedPaths the location of each group
     */
    @NotNull
    public RefreshState filter(@NotNull Map logEntries, @NotNull Map changedPaths) {
        Map groups = new HashMap();
        Map locations = new HashMap();
        int count = 0;
        for (Object o : logEntries.entrySet()) {
            Map.Entry entry = (Map.Entry) o;
            Object location = changedPaths.get(entry.getKey());
            // A group without a location, or without an entry list, is dropped and not counted.
            if (location == null || entry.getValue() == null) {
                continue;
            }
            groups.put(entry.getKey(), entry.getValue());
            locations.put(entry.getKey(), location);
            // Totals the entries of the kept groups. For example, lists of 3 and 2 give 5.
            count += ((List) entry.getValue()).size();
        }
        // Map equality: the same groups with equal entry lists mean nothing changed, and the
        // filter state is left alone.
        boolean changed = !groups.equals(filterState.getLogEntries());
        if (changed) {
            filterState.setLogEntries(groups);
        }
        // New entries count as unseen; an empty result clears the flag. The window has no text filter.
        return new RefreshState(null, groups, locations, changed, count == 0, changed && count > 0);
    }
}

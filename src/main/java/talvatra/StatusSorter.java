/*
 * Supplies a table column that shows each compared entry's change status label and sorts rows by
 * comparing those statuses.
 */
package talvatra;

import org.jetbrains.annotations.NotNull;

/** Column of the compared entries' change status, ordered by the status's rank. */
final class StatusSorter extends ColumnSorter {

    StatusSorter() {
        super(Localizer.localize("Status"));
    }

    @Override
    public String formatValue(@NotNull Object row) {
        ChangeKind2 status = statusOf(row);
        return status != null ? status.getLabel() : "";
    }

    @Override
    public int compareRows(@NotNull Object row1, @NotNull Object row2, boolean ascending) {
        int result = Comparisons.compareObjects(statusOf(row1), statusOf(row2));
        return ascending ? result : -result;
    }

    /**
     * Rows that are not ChangeEntry, and entries without a state, give null, which is shown as
     * empty text.
     */
    private static ChangeKind2 statusOf(Object row) {
        ChangeStatus state = row instanceof ChangeEntry ? ((ChangeEntry) row).getState() : null;
        return state != null ? state.getStatus() : null;
    }
}

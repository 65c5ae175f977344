package talvatra;

import org.jetbrains.annotations.NotNull;

/** Column of the revision each compared entry was last changed in on the right side, which orders the entries by the time of that change. */
final class DateSorter extends ColumnSorter {

    DateSorter() {
        super(Localizer.localize("Revision"));
    }

    @Override
    public String formatValue(@NotNull Object row) {
        long revision = revisionOf(row);
        // Rows without a right-side revision show an empty cell.
        return revision >= 0 ? String.valueOf(revision) : "";
    }

    @Override
    public int compareRows(@NotNull Object row1, @NotNull Object row2, boolean ascending) {
        // A missing revision compares as -1, below any revision of 0 or more, so those rows come
        // first ascending.
        int result = Long.compare(revisionOf(row1), revisionOf(row2));
        return ascending ? result : -result;
    }

    /** The revision of the right side, or -1 when the row has none. */
    private static long revisionOf(Object row) {
        ChangeStatus state = row instanceof ChangeEntry ? ((ChangeEntry) row).getState() : null;
        return state != null && state.getRightLocation() != null ? state.getRightLocation().getRevision() : -1;
    }
}

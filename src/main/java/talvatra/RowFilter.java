package talvatra;

import java.util.Comparator;

/** Orders the rows of a revision chooser newest first, by their revision numbers; rows without a revision come last. */
final class RowFilter implements Comparator {
    @Override
    public int compare(Object row1, Object row2) {
        Long revision1 = ((RevisionNode2) row1).getRevision().getRevision();
        Long revision2 = ((RevisionNode2) row2).getRevision().getRevision();
        if (revision1 == null || revision2 == null) {
            // A null revision sorts after any number, and two nulls compare equal. For example, 5,
            // null, 9 sorts to 9, 5, null.
            return revision1 == null ? (revision2 == null ? 0 : 1) : -1;
        }
        // The arguments are swapped to get descending order.
        return Long.compare(revision2.longValue(), revision1.longValue());
    }
}

/*
 * Sortable table column that shows each item's revision.
 */
package talvatra;

import org.jetbrains.annotations.NotNull;

final class RevisionColumn3 extends SortableColumn<TreeItem> {

  public RevisionColumn3() {
    super(Labels.getRevisionTitle());
  }

  public boolean isSortable() {
    return true;
  }

  public String revisionText(@NotNull TreeItem item) {
    return String.valueOf(item.getRevisionInfo().getRevision());
  }

  public int compareRevisions(@NotNull TreeItem item, @NotNull TreeItem item1, boolean descending) {
    // Null revisions are left to compareNullable, and the descending flag is passed through to it
    // rather than applied by negating the result here.
    return LongComparisons.compareNullable(item.getRevisionInfo().getRevision(), item1.getRevisionInfo().getRevision(), descending);
  }
}

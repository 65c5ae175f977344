package talvatra;

import org.jetbrains.annotations.NotNull;

/**
 * Numeric sortable column that shows each file's last-changed revision.
 */
final class RevisionColumn2 extends SortableColumn<FileNode> {
  public RevisionColumn2() {
    super(ColumnTitles.lastRevTitle());
  }

  @Override
  public String getText(@NotNull FileNode fileNode) {
    return String.valueOf(fileNode.getLastChangedRevision());
  }

  @Override
  public int compare(@NotNull FileNode fileNode, @NotNull FileNode fileNode1, boolean isAscending) {
    // The null-aware comparison receives the direction itself instead of having the result negated
    // afterwards.
    return LongComparisons.compareNullable(fileNode.getLastChangedRevision(), fileNode1.getLastChangedRevision(), isAscending);
  }

  @Override
  public boolean isNumeric() {
    return true;
  }
}

package talvatra;

import org.jetbrains.annotations.NotNull;

/**
 * Sortable change-entry column that shows the file name of each entry's path, with an icon mapped
 * from the entry kind.
 */
final class NameColumn extends SortableColumn<ChangeEntry> {
  public NameColumn() {
    super("Name");
  }

  @Override
  public CellValue getIcon(@NotNull ChangeEntry row) {
    StatusIcons actionKind = NodeKindMapper.toActionKind(row.getKind());
    return actionKind.getImageDescriptor();
  }

  @Override
  public int compare(@NotNull ChangeEntry row1, @NotNull ChangeEntry row2, boolean isAsc) {
    EntryPath key1 = row1.getPath();
    EntryPath key2 = row2.getPath();

    // Only file names are compared, so the same name in different directories compares equal. The
    // sort direction is then applied by Comparisons.applyOrder.
    return Comparisons.applyOrder(FileNames.compare(key1.getFileName(), key2.getFileName()), isAsc);
  }

  @Override
  public String getText(@NotNull ChangeEntry row) {
    EntryPath key = row.getPath();

    return key.getFileName();
  }
}

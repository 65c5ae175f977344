/*
 * Labels each change list with the word "entry" or "entries"; the count itself never appears in
 * the text, and populate and getCell defer to the base column.
 */
package talvatra;

import org.jetbrains.annotations.NotNull;

/**
 * Column showing "entry" or "entries", depending on the entry count.
 */
public final class EntryCountColumn extends TableColumn {

  public EntryCountColumn(@NotNull TableContext context) {
    super(context);
  }

  @Override
  @NotNull
  protected String getText(@NotNull ChangeList changeList) {
    // Only a count of exactly 1 gives "entry"; 0 and 2 both give "entries".
    String string = changeList.getEntryCount() == 1 ? "entry" : "entries";
    return string;
  }

  @Override
  public void populate(@NotNull TreeNode node, @NotNull CellContext cellContext, @NotNull ProgressSink2 monitor) {
    super.populate(node, cellContext, monitor);
  }

  @Override
  public CellValue getCell(@NotNull TreeNode node, @NotNull CellContext cellContext) {
    return super.getCell(node, cellContext);
  }
}

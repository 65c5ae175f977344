/*
 * Shows each change list's timestamp as a date string from the injected formatter, while populate
 * and getCell defer to the base column.
 */
package talvatra;

import java.util.Date;

import org.jetbrains.annotations.NotNull;

/**
 * The date column.
 */
public final class DateColumn extends TableColumn {

  private final DateFormatter dateFormat;

  public DateColumn(@NotNull TableContext context, @NotNull DateFormatter dateFormat) {
    super(context);
    this.dateFormat = dateFormat;
  }

  @Override
  @NotNull
  protected String getText(@NotNull ChangeList changeList) {
    // java.util.Date reads the timestamp as milliseconds since the epoch, so only the formatter
    // decides the shown text.
    String format = dateFormat.format(new Date(changeList.getTimestamp()));
    return format;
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

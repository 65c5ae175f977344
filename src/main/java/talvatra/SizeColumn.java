package talvatra;

import java.text.NumberFormat;

import org.jetbrains.annotations.NotNull;

/**
 * Numeric column that shows file sizes in the default locale's number format. For example, 1234567
 * appears as 1,234,567 in an English locale.
 */
final class SizeColumn extends NumberColumn<FileNode> {
  private final NumberFormat numberFormat = NumberFormat.getInstance();

  public SizeColumn() {
    super("Size");
  }

  @Override
  protected long getValue(FileNode entry) {
    return entry.getSize();
  }

  @Override
  public String getText(@NotNull FileNode fileNode) {
    long fileSize = getValue(fileNode);
    return numberFormat.format(fileSize);
  }
}

/*
 * Icon column for file rows that returns one shared icon, the first file-status image, for every
 * row.
 */
package talvatra;

import org.jetbrains.annotations.NotNull;

final class IconColumn extends IconColumnBase<FileNode> {

  private static final CellValue emptyIcon = new ImageCellValue(StatusIcons.fileIcon.getFirstImage());

  public IconColumn() {
    super(new IconColumnStyle());
  }

  @Override
  public CellValue getIcon(@NotNull FileNode fileNode) {
    return emptyIcon;
  }
}

package talvatra;

import org.jetbrains.annotations.NotNull;

/**
 * Text column that shows the last author recorded on each file node, titled Last Changed By.
 */
final class LastChangedByColumn extends TextColumn<FileNode> {
  public LastChangedByColumn() {
    super("Last Changed By");
  }

  @Override
  public String getText(@NotNull FileNode fileNode) {
    return fileNode.getLastAuthor();
  }
}

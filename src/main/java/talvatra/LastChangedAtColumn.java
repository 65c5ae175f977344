package talvatra;

import java.util.Date;

import org.jetbrains.annotations.NotNull;

/**
 * Date column filled from a file's last-changed date.
 */
final class LastChangedAtColumn extends DateColumn<FileNode> {
  public LastChangedAtColumn(@NotNull UiContext uiContext) {
    super("Last Changed At", uiContext);
  }

  @Override
  protected Date getDate(@NotNull FileNode fileNode) {
    return fileNode.getLastChangedDate();
  }
}

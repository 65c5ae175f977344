/*
 * Date column that shows each file's last-changed date in the locale's short date and time format.
 * Its row argument is cast to FileNode, so rows must be file nodes.
 */
package talvatra;

import java.text.DateFormat;
import java.util.Date;

import org.jetbrains.annotations.NotNull;

final class LastChangedAtColumn extends AbstractDateColumn {
  public LastChangedAtColumn(@NotNull UiContext uiContext) {
    super("Last Changed At", new DateFormatSettings(DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.SHORT)));
  }

  @Override
  protected Date getDateValue(@NotNull Object fileNode) {
    return ((FileNode) fileNode).getLastChanged();
  }
}

/*
 * Callbacks a PositionedDropTarget uses to ask whether a single node or a list may be dropped on a
 * target item, as a copy or not, and then to drop it at the pointer location.
 */
package talvatra;

import java.util.List;

import org.eclipse.swt.graphics.Point;
import org.jetbrains.annotations.NotNull;

public interface PositionedDropHandler {
  boolean canDrop(@NotNull RootNode draggedItem, @NotNull RootNode targetItem, boolean performCopy);

  boolean canDrop(@NotNull List items, @NotNull RootNode targetItem, boolean performCopy);

  void drop(@NotNull RootNode draggedItem, @NotNull RootNode targetItem, boolean performCopy, @NotNull Point dragLocation);

  void drop(@NotNull List items, @NotNull RootNode targetItem, boolean performCopy, @NotNull Point dragLocation);
}

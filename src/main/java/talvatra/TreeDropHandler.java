/*
 * Callbacks for TreeDropTarget: a placeholder test, drop validation, and the drop itself, with
 * position following the sign convention of getDropZone, plus enter and exit notices.
 */
package talvatra;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public interface TreeDropHandler {
  boolean isPlaceholder(@NotNull RootNode item);

  boolean canDrop(@NotNull RootNode draggedItem, @NotNull RootNode targetItem, int position);

  void drop(@NotNull RootNode draggedItem, @NotNull RootNode targetItem, int position);

  void drop(@NotNull List draggedItems, @NotNull RootNode targetItem, int position);

  void onDragEnter();

  void onDragExit();
}

/*
 * Drop target for reordering tree nodes. On each drag event it works out whether the pointer is
 * before, on or after the hovered item and shows insert or expand feedback to match.
 * computeDropPosition filters out placeholders, cycles and no-op moves before asking the handler,
 * and drop repeats the same position math to call the handler's drop. dragLeave does not clear
 * hover at once: it sets pendingHover and queues a HoverResetTask. A drop that follows clears the
 * flag first, so the task then returns without calling onDragExit a second time.
 */
package talvatra;

import java.util.List;

import org.eclipse.swt.dnd.DND;
import org.eclipse.swt.dnd.DropTargetAdapter;
import org.eclipse.swt.dnd.DropTargetEvent;
import org.eclipse.swt.dnd.Transfer;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.TreeItem;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class TreeDropTarget extends DropTargetAdapter {
  final TreeView view;
  final TreeDropHandler dropHandler;
  /**
   * Set by dragLeave and cleared by drop or by HoverResetTask, whichever runs first; the
   * checkState calls require leave and drop to alternate.
   */
  boolean pendingHover;

  public static void install(@NotNull TreeView treeView, @NotNull TreeDropHandler dropHandler) {
    treeView.addDndListener(16 | 2, new Transfer[]{ItemTransfer.getInstance()}, new TreeDropTarget(treeView, dropHandler));
  }

  private TreeDropTarget(@NotNull TreeView treeView, @NotNull TreeDropHandler dropHandler) {
    this.view = treeView;
    this.dropHandler = dropHandler;
  }

  @Override
  public void dragEnter(DropTargetEvent e) {
    view.setDropHover(true);
    dropHandler.onDragEnter();
    updateFeedback(e);
  }

  public void dragOperationChanged(DropTargetEvent e) {
    updateFeedback(e);
  }

  @Override
  public void dragOver(DropTargetEvent e) {
    Integer dropPosition = updateFeedback(e);

    if (dropPosition != null) {
      int position = dropPosition;
      // Position 0 keeps the scroll and expand feedback from updateFeedback. A nonzero position
      // replaces it with an insert marker, because the assignment overwrites those bits.
      if (position < 0) {
        e.feedback = DND.FEEDBACK_INSERT_BEFORE;
      } else if (position > 0) {
        e.feedback = DND.FEEDBACK_INSERT_AFTER;
      }
    }
  }

  @Override
  public void drop(DropTargetEvent e) {
    Point dragLocation = toDisplayPoint(e.x, e.y);

    Hit h = view.getHitAt(dragLocation);
    if (h != null) {
      RootNode targetItem = (RootNode) h.getItem();
      // e.item is the TreeItem under the pointer, and its bounds decide the zone; the hit test
      // supplies the model node.
      int dropPosition = getDropZone((TreeItem) e.item, dragLocation, targetItem.canHaveChildren());

      Object objectToDrop = DragState.getDraggedObject();
      if (objectToDrop instanceof RootNode) {
        dropHandler.drop((RootNode) objectToDrop, targetItem, dropPosition);
      } else {
        dropHandler.drop((List) objectToDrop, targetItem, dropPosition);
      }
    }

    // SWT delivers dragLeave before drop, so pendingHover must already be set here; clearing it
    // turns the queued HoverResetTask into a no-op.
    Preconditions.checkState(pendingHover);
    pendingHover = false;
    view.setDropHover(false);
    dropHandler.onDragExit();
  }

  public void dragLeave(DropTargetEvent e) {
    // A second leave with no drop or reset in between fails this check.
    Preconditions.checkState(!pendingHover);
    pendingHover = true;

    Display display = view.getControl().getDisplay();
    // The reset is queued rather than done now, so that a drop arriving right after the leave can
    // still see the hover state and clear it itself.
    display.asyncExec(new HoverResetTask(this));
  }

  @Nullable
  private Integer updateFeedback(@NotNull DropTargetEvent e) {
    Integer dropPosition = computeDropPosition(e);
    // A null position refuses the drop; scroll and expand feedback are added in either case.
    e.detail = (dropPosition != null ? DND.DROP_MOVE : DND.DROP_NONE);
    e.feedback |= DND.FEEDBACK_SCROLL | DND.FEEDBACK_EXPAND;

    return dropPosition;
  }

  @Nullable
  private Integer computeDropPosition(@NotNull DropTargetEvent e) {
    if (e.item == null) {
      return null;
    }

    Object objectToDrop = DragState.getDraggedObject();
    if (!(objectToDrop instanceof RootNode) && !(objectToDrop instanceof List)) {
      return null;
    }

    Point dragLocation = toDisplayPoint(e.x, e.y);

    Hit h = view.getHitAt(dragLocation);
    if (h == null) {
      return null;
    }
    RootNode targetItem = (RootNode) h.getItem();
    int dropPosition = getDropZone((TreeItem) e.item, dragLocation, targetItem.canHaveChildren());

    // A placeholder accepts only the before zone (-1); being on it or after it is refused, for
    // lists as well.
    if (dropPosition >= 0 && dropHandler.isPlaceholder(targetItem)) {
      return null;
    }

    if (objectToDrop instanceof RootNode) {
      // A ClassCastException thrown by the checks or by the handler is treated as a refusal.
      try {
        RootNode draggedItem = (RootNode) objectToDrop;
        return canDropAt(draggedItem, targetItem, dropPosition) ? dropPosition : null;
      } catch (ClassCastException ex) {
        return null;
      }
    } else {
      // A list skips the per-node checks and the handler query, so any zone that passed the
      // placeholder test is accepted.
      return dropPosition;
    }
  }

  /**
   * Checks whether the given dragged item can be dropped on the given target with the given vertical position.
   *
   *
   * @param draggedItem the dragged item
   * @param targetItem the target item
   * @param dropPosition valid values: 0 means on, 1 after, -1 before
   */
  private boolean canDropAt(@NotNull RootNode draggedItem, @NotNull RootNode targetItem, int dropPosition) {
    // item in hierarchy
    if (targetItem.getAncestors().contains(draggedItem))
      return false;

    if (targetItem == draggedItem)
      return false;

    if (dropPosition == 0 && targetItem.canHaveChildren()) {
      // The node compared is the last child, or the one before it when the last is a placeholder.
      // Example: with children [A, B, P], where P is a placeholder, dragging B onto the parent
      // gives previousTargetItem B, so the drop is refused.
      RootNode previousTargetItem = targetItem.getChild(targetItem.getChildCount() - 1);

      if (dropHandler.isPlaceholder(previousTargetItem)) {
        if (targetItem.getChildCount() >= 2)
          previousTargetItem = targetItem.getChild(targetItem.getChildCount() - 2);
        else
          previousTargetItem = null;
      }

      if (draggedItem == previousTargetItem) {
        return false;
      }
    }

    // Inserting after the node that already comes just before the dragged node would leave the
    // order unchanged. This check is skipped when the target can have children and is expanded.
    if (dropPosition > 0 && targetItem.getNextSibling() == draggedItem
        && (!targetItem.canHaveChildren() || !view.isExpanded(targetItem))) {
      return false;
    }

    // Likewise, inserting before the dragged node's next sibling changes nothing.
    if (dropPosition < 0 && targetItem.getPreviousSibling() == draggedItem) {
      return false;
    }

    return dropHandler.canDrop(draggedItem, targetItem, dropPosition);
  }

  private Point toDisplayPoint(int x, int y) {
    Control control = view.getControl();
    return control.getDisplay().map(null, control, x, y);
  }

  // note if isOnTargetPossible is false, never returns 0
  private static int getDropZone(TreeItem targetItem, Point dragLocation,
                                 boolean isOnTargetPossible) {
    Rectangle itemBounds = targetItem.getBounds();

    if (!isOnTargetPossible) {
      // Without an on zone the item is split at its midpoint. Example: height 20 at y 100 gives -1
      // for y below 110 and 1 otherwise.
      return (dragLocation.y < itemBounds.y + itemBounds.height / 2) ? -1 : 1;
    }

    // Otherwise the item is split into thirds. Example: height 30 at y 100 gives -1 for y < 110, 1
    // for y > 120 (2*30/3 = 20), and 0 for 110 through 120.
    int onTargetSpread = itemBounds.height / 3;
    if (dragLocation.y < itemBounds.y + onTargetSpread) {
      return -1;
    }
    if (dragLocation.y > itemBounds.y + 2 * itemBounds.height / 3) {
      return 1;
    }
    return 0;
  }
}

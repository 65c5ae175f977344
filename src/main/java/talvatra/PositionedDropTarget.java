/*
 * Drop target that finds the item under the pointer through the view's hit test and lets the
 * handler decide on a drop there, passing whether the operation is a copy. Pointer coordinates
 * arrive in display space and are mapped into the tree control before hit testing. For a single
 * dragged node, it refuses drops onto the node itself, its descendants or its current parent
 * before the handler is asked. Lists go straight to the handler.
 */
package talvatra;

import java.util.List;

import org.eclipse.swt.dnd.DND;
import org.eclipse.swt.dnd.DropTargetAdapter;
import org.eclipse.swt.dnd.DropTargetEvent;
import org.eclipse.swt.dnd.Transfer;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Control;
import org.jetbrains.annotations.NotNull;

public final class PositionedDropTarget extends DropTargetAdapter {
  private final TreeView view;
  private final PositionedDropHandler dropHandler;

  public static void install(@NotNull TreeView treeView, @NotNull PositionedDropHandler dropHandler) {
    treeView.addDndListener(16 | 2 | 1, new Transfer[]{ItemTransfer.getInstance()}, new PositionedDropTarget(treeView, dropHandler));
  }

  private PositionedDropTarget(@NotNull TreeView treeView, @NotNull PositionedDropHandler dropHandler) {
    this.view = treeView;
    this.dropHandler = dropHandler;
  }

  @Override
  public void dragEnter(DropTargetEvent e) {
    view.setDropHover(true);
    updateDetail(e);
  }

  public void dragOperationChanged(DropTargetEvent e) {
    updateDetail(e);
  }

  @Override
  public void dragOver(DropTargetEvent e) {
    updateDetail(e);
  }

  @Override
  public void drop(DropTargetEvent e) {
    // The mapped, control-relative point is used both for the hit test and as the dragLocation
    // given to the handler.
    Point dragLocation = toDisplayPoint(e.x, e.y);

    Hit h = view.getHitAt(dragLocation);
    if (h != null) {
      RootNode targetItem = (RootNode) h.getItem();
      boolean performCopy = (e.detail == DND.DROP_COPY);

      Object objectToDrop = DragState.getDraggedObject();
      if (objectToDrop instanceof RootNode) {
        dropHandler.drop((RootNode) objectToDrop, targetItem, performCopy, dragLocation);
      } else {
        // Anything that is not a RootNode is cast to List; drop relies on canDrop having accepted
        // only these two types.
        dropHandler.drop((List) objectToDrop, targetItem, performCopy, dragLocation);
      }
    }

    view.setDropHover(false);
  }

  public void dragLeave(DropTargetEvent e) {
    view.setDropHover(false);
  }

  private void updateDetail(@NotNull DropTargetEvent e) {
    e.detail = canDrop(e) ? 2 : 0;
    // The feedback bits are ORed in, so flags already set on the event are kept.
    e.feedback |= 8 | 16;
  }

  private boolean canDrop(@NotNull DropTargetEvent e) {
    if (e.item == null) {
      return false;
    }

    Object objectToDrop = DragState.getDraggedObject();
    if (!(objectToDrop instanceof RootNode) && !(objectToDrop instanceof List)) {
      return false;
    }

    Point dragLocation = toDisplayPoint(e.x, e.y);

    Hit h = view.getHitAt(dragLocation);
    if (h == null) {
      return false;
    }
    RootNode targetItem = (RootNode) h.getItem();
    boolean performCopy = (e.detail == DND.DROP_COPY);

    if (objectToDrop instanceof List) {
      List items = (List) objectToDrop;
      return dropHandler.canDrop(items, targetItem, performCopy);
    } else {
      RootNode draggedItem = (RootNode) objectToDrop;

      // If the dragged node is an ancestor of the target, the drop would put the node beneath
      // itself.
      if (targetItem.getAncestors().contains(draggedItem))
        return false;

      if (targetItem == draggedItem)
        return false;

      // Dropping onto the node's current parent would leave it where it already is.
      if (targetItem.equals(draggedItem.getParent())) {
        return false;
      }

      return dropHandler.canDrop(draggedItem, targetItem, performCopy);
    }
  }

  private Point toDisplayPoint(int x, int y) {
    Control treeRenderer = view.getControl();
    // Mapping from a null source treats (x, y) as display coordinates and converts them into
    // coordinates relative to the tree control.
    return treeRenderer.getDisplay().map(null, treeRenderer, x, y);
  }
}

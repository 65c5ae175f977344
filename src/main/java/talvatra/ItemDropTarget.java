/*
 * Drop target that accepts the dragged node or nodes over any item, whichever item it is, and
 * passes them to the handler as a list. Each enter, move or operation change recomputes e.detail
 * from the handler's verdict. Enter turns on the view's hover state, and drop or leave turns it
 * off. The dragged data is read from DragState, so a lone node is wrapped in a one-element list.
 */
package talvatra;

import java.util.Collections;
import java.util.List;

import org.eclipse.swt.dnd.DropTargetAdapter;
import org.eclipse.swt.dnd.DropTargetEvent;
import org.eclipse.swt.dnd.Transfer;
import org.jetbrains.annotations.NotNull;

public final class ItemDropTarget extends DropTargetAdapter {
  private final TreeView view;
  private final ItemDropHandler dropHandler;

  public static void install(@NotNull TreeView treeView, @NotNull ItemDropHandler dropHandler) {
    treeView.addDndListener(16 | 2 | 1, new Transfer[]{ItemTransfer.getInstance()}, new ItemDropTarget(treeView, dropHandler));
  }

  private ItemDropTarget(@NotNull TreeView treeView, @NotNull ItemDropHandler dropHandler) {
    this.view = treeView;
    this.dropHandler = dropHandler;
  }

  @Override
  public void dragEnter(DropTargetEvent e) {
    setHovering(true);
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
    Object draggedItemOrItems = DragState.getDraggedObject();
    // When DragState holds null, nothing is dropped, but hover is still cleared below.
    if (draggedItemOrItems instanceof List) {
      dropHandler.drop((List) draggedItemOrItems);

    } else if (draggedItemOrItems != null) {
      List draggedItems = Collections.singletonList(draggedItemOrItems);
      dropHandler.drop(draggedItems);
    }

    setHovering(false);
  }

  public void dragLeave(DropTargetEvent e) {
    setHovering(false);
  }

  private void updateDetail(@NotNull DropTargetEvent e) {
    // The operation is nonzero only when canDrop holds, so otherwise the pointer shows the drop as
    // refused.
    e.detail = canDrop(e) ? 2 : 0;
  }

  private boolean canDrop(@NotNull DropTargetEvent e) {
    // With no item under the pointer the drop is refused, although drop itself never looks at
    // e.item.
    if (e.item == null) {
      return false;
    }

    Object object = DragState.getDraggedObject();
    if (object == null) {
      return false;
    }

    List items;
    if (object instanceof List) {
      items = (List) object;
    } else {
      items = Collections.singletonList(object);
    }

    return dropHandler.canDrop(items);
  }

  private void setHovering(boolean isHovering) {
    view.setDropHover(isHovering);
  }
}

/*
 * Drag source for a TreeView that lets the user drag exactly one selected node, and only if the
 * policy allows it. dragStart records that node in DragState and marks the view as dragging, and
 * dragFinished undoes both. The transfer carries only a marker string, so the drop targets read
 * the dragged node from DragState, not from the event data.
 */
package talvatra;

import java.util.List;

import org.eclipse.swt.dnd.DragSourceAdapter;
import org.eclipse.swt.dnd.DragSourceEvent;
import org.eclipse.swt.dnd.Transfer;
import org.jetbrains.annotations.NotNull;

public final class ItemDragSource extends DragSourceAdapter {
  private final TreeView view;
  private final NodeSelector dragPolicy;

  public static void install(@NotNull TreeView treeView, int flags, @NotNull NodeSelector dragPolicy) {
    treeView.addDndListener(flags, new Transfer[]{ItemTransfer.getInstance()}, new ItemDragSource(treeView, dragPolicy));
  }

  private ItemDragSource(@NotNull TreeView treeView, @NotNull NodeSelector dragPolicy) {
    this.view = treeView;
    this.dragPolicy = dragPolicy;
  }

  public void dragStart(DragSourceEvent e) {
    view.prepareDrag();
    List selectedItems = view.getSelectedNodes();
    // An empty or multiple selection cancels the drag before anything is recorded.
    if (selectedItems.size() != 1) {
      e.doit = false;
      return;
    }
    RootNode selectedItem = (RootNode) selectedItems.get(0);
    if (!dragPolicy.canDrag(selectedItem)) {
      e.doit = false;
      return;
    }

    setDragging(true);
    DragState.setDraggedObject(selectedItem);
  }

  public void dragFinished(DragSourceEvent e) {
    setDragging(false);
    DragState.clear();
  }

  public void dragSetData(DragSourceEvent e) {
    if (!ItemTransfer.getInstance().isSupportedType(e.dataType)) {
      e.doit = false;
      return;
    }
    // The payload is just this class name; the real dragged node travels through DragState.
    e.data = new String[]{ItemDragSource.class.getName()};
  }

  private void setDragging(boolean isDragging) {
    view.setDragging(isDragging);
  }
}

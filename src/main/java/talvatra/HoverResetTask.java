/*
 * Deferred hover reset for a TreeDropTarget, queued by dragLeave; it does nothing once the view is
 * disposed or a drop has already cleared pendingHover.
 */
package talvatra;

class HoverResetTask implements Runnable {
  final TreeDropTarget target;

  HoverResetTask(TreeDropTarget target) {
    this.target = target;
  }

  @Override
  public void run() {
    if (target.view.isDisposed())
      return;
    if (!target.pendingHover)
      return;

    target.pendingHover = false;
    target.view.setDropHover(false);
    target.dropHandler.onDragExit();
  }
}

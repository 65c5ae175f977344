/*
 * Walks the window's control tree depth first, starting from its shell, and redraws each ToolBar
 * it meets. ProjectWindow.create posts this task with asyncExec, and only on platforms that need
 * the redraw.
 */
package talvatra;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.ToolBar;
import org.jetbrains.annotations.NotNull;

final class ToolBarRedrawTask implements Runnable {
  final ProjectWindow window;

  ToolBarRedrawTask(ProjectWindow window) {
    this.window = window;
  }

  @Override
  public void run() {
    this.redrawToolBars(this.window.getFrameControl());
  }

  private void redrawToolBars(@NotNull final Control control) {
    // A ToolBar is itself a Composite, so it is tested first; its children are then not visited.
    if (control instanceof ToolBar) {
      control.redraw();

    } else if (control instanceof Composite) {
      Control[] children = ((Composite) control).getChildren();

      for (int i = 0; i < children.length; i++) {
        Control child = children[i];
        this.redrawToolBars(child);
      }
    }
  }
}

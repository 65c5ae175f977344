/*
 * FocusIn handler for the StartPage project table: when the tree viewer reports focus, the
 * open-project option is selected.
 */
package talvatra;

import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

class TableEventListener implements Listener {

  final TreeViewer table;
  final StartPage page;

  TableEventListener(StartPage page, TreeViewer table) {
    this.page = page;
    this.table = table;
  }

  @Override
  public void handleEvent(Event event) {
    if (this.table.hasFocus()) {
      this.page.openProjectRadio.select();
    }
  }

}

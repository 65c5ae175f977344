/*
 * Forwards a data-source change to the controller's selection listeners. The event's value is cast
 * to RevisionNode, and each listener's onSelect runs later through Environment.runLater with the
 * panel composite. The listener list is read when the task runs, not when the event arrives.
 */
package talvatra;

import java.util.Iterator;

import org.eclipse.swt.widgets.Composite;

class SelectionHandler implements DataListener {
  final Composite parent;
  final RevisionFilterPart part;

  SelectionHandler(final RevisionFilterPart part, final Composite parent) {
    this.part = part;
    this.parent = parent;
  }

  @Override
  public void onDataChanged(final DataEvent event) {
    final RevisionNode node = (RevisionNode) event.getValue();
    Environment.runLater(new Runnable() {
      public void run() {
        for (final Iterator it = part.controller.listeners.iterator(); it.hasNext(); ) {
          final SelectionListener2 listener = (SelectionListener2) it.next();
          listener.onSelect(node);
        }
      }
    }, parent);
  }
}

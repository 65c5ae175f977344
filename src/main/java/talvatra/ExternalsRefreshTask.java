/*
 * Applies a computed suggestion list to the URL text field on the UI thread. It returns early when
 * the field's control was disposed before the task ran.
 */
package talvatra;

import java.util.List;

class ExternalsRefreshTask implements Runnable {
  final List items;
  final ExternalsEditorListener listener;

  ExternalsRefreshTask(ExternalsEditorListener editorListener, List list) {
    listener = editorListener;
    items = list;
  }

  @Override
  public void run() {
    if (listener.textField.getControl().isDisposed()) {
      return;
    }

    listener.textField.setItems(items, false);
  }
}

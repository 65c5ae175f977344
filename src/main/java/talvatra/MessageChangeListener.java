/*
 * Re-evaluates the change-set dialog's OK button on every editor change, keeping it disabled while
 * there is no message.
 */
package talvatra;

import org.jetbrains.annotations.NotNull;

class MessageChangeListener implements EditorListener {
  final ChangeSetPropertiesDialog dialog;

  MessageChangeListener(ChangeSetPropertiesDialog dialog) {
    this.dialog = dialog;
  }

  @Override
  public void editorChanged(@NotNull EditorEvent e) {
    dialog.updateOkButton();
  }
}

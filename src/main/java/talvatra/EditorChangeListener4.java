/*
 * Calls the panel's updateButtons on every editor change event it receives.
 */
package talvatra;

import org.jetbrains.annotations.NotNull;

class EditorChangeListener4 implements EditorListener {
  final UserNameSelectionPanel owner;

  EditorChangeListener4(final UserNameSelectionPanel userNameSelectionPanel) {
    owner = userNameSelectionPanel;
  }

  @Override
  public void editorChanged(@NotNull final EditorEvent e) {
    owner.updateButtons();
  }
}

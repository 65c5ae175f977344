/*
 * Turns every change event from the panel's editor into a change notification on the panel itself.
 */
package talvatra;

import org.jetbrains.annotations.NotNull;

class EditorChangeHandler implements EditorListener {
  
  final BranchTagPanel panel;
  
  EditorChangeHandler(BranchTagPanel panel) {
    this.panel = panel;
  }
  
  public void editorChanged(@NotNull EditorEvent event) {
    panel.fireChanged();
  }
  
}

/*
 * Adapts a visitor into a save callback. Saving reads the panel's editor field at that moment and
 * passes it to the visitor together with the event.
 */
package talvatra;

import org.jetbrains.annotations.NotNull;

class EditorCallback implements ValidatingPanel {
  
  final Visitor callback;
  final BranchTagPanel panel;
  
  EditorCallback(BranchTagPanel panel, Visitor callback) {
    this.panel = panel;
    this.callback = callback;
  }
  
  public void save(@NotNull EditorEvent event) throws ValidationException {
    callback.visit(panel.editor, event);
  }
  
}

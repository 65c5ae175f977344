/*
 * Callback passed to AbstractItem.visitTree; visit receives a URL chooser panel and an editor
 * event, and may throw ValidationException.
 */
package talvatra;

import org.jetbrains.annotations.NotNull;

public interface Visitor {
  void visit(@NotNull AbstractUrlChooser panel, EditorEvent event) throws ValidationException;
}

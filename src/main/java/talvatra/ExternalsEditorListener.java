/*
 * Rebuilds the suggestion list of the URL text field on each change. The list holds the resolver's
 * variants of the typed text, followed by the entries captured at the editor's last refresh.
 * Nothing happens before the first refresh. Otherwise the new list is handed to
 * ExternalsRefreshTask through asyncExec on the field's display.
 */
package talvatra;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

class ExternalsEditorListener implements EditorListener {
  final UrlTextField textField;
  final ExternalsTableEditor editor;

  ExternalsEditorListener(ExternalsTableEditor tableEditor, UrlTextField field) {
    editor = tableEditor;
    textField = field;
  }

  @Override
  public void editorChanged(@NotNull EditorEvent event) {
    if (editor.entries == null) {
      return;
    }

    String text = textField.getText();
    List list = new ArrayList(editor.owner.urlResolver.resolveAll(text));
    list.addAll(editor.entries);

    // An unchanged list skips the UI update, so typing that yields the same suggestions posts
    // nothing.
    if (list.equals(editor.getTextField().getItems())) {
      return;
    }

    textField.getControl().getDisplay().asyncExec(new ExternalsRefreshTask(this, list));
  }
}

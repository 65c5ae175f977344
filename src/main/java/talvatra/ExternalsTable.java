/*
 * URL chooser panel for externals. It carries the RelativeUrlProvider and creates an
 * ExternalsTableEditor as its view, so URL entry gains relative-URL suggestions and resolution.
 * setPathText and getPathText write and read the raw text of that view's editor.
 */
package talvatra;

import org.eclipse.swt.widgets.Composite;
import org.jetbrains.annotations.NotNull;

final class ExternalsTable extends ComparePanel {
  final RelativeUrlProvider urlResolver;

  public ExternalsTable(@NotNull String label, @NotNull Composite composite, ViewContext2 context, DialogDisplayer displayer, boolean editable, @NotNull RelativeUrlProvider urlResolver) {
    super(label, composite, context, displayer, editable, true);
    this.urlResolver = urlResolver;
  }

  @Override
  protected UrlEditorView createView(String label, Composite composite) {
    return new ExternalsTableEditor(this, label, composite, true);
  }

  public void setPathText(String text) {
    getView().getEditor().setText(text);
  }

  public String getPathText() {
    return getView().getEditor().getValue();
  }
}

/*
 * On the UI thread, opens the MIME-type dialog preselected with the queried type, using the query
 * context's tree as displayer. It hands the dialog an apply action for the query's paths.
 */
package talvatra;

import org.jetbrains.annotations.NotNull;

class MimeTypeEdtAction implements EdtAction {
  final MimeType mimeType;
  final MimeTypeQuery query;

  MimeTypeEdtAction(MimeTypeQuery query, MimeType mimeType) {
    super();
    this.query = query;
    this.mimeType = mimeType;
  }

  @Override
  public void runInEdt(@NotNull DialogDisplayer displayer) {
    if (displayer == null) throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "0"));
    final MimeTypeDialog dlg = new MimeTypeDialog(mimeType, query.context.getTree());
    dlg.show(new MimeTypeApplyAction(this, dlg));
  }
}

/*
 * In the background, writes the dialog's chosen MIME type as svn:mime-type on the queried paths,
 * with the dialog's force flag.
 */
package talvatra;

class MimeTypeApplyAction extends BackgroundTask {
  final MimeTypeDialog dialog;
  final MimeTypeEdtAction action;

  MimeTypeApplyAction(MimeTypeEdtAction action, MimeTypeDialog dialog) {
    super();
    this.action = action;
    this.dialog = dialog;
  }

  @Override
  protected void run() {
    MimeType type = dialog.getSelectedType();
    // selectedType stays null until the dialog saves its selection, and in that case nothing is
    // written.
    if (type == null) return;

    final FixedValueSetTask change = new FixedValueSetTask(
      action.query.paths, "svn:mime-type", type.getValue(), dialog.isForced());
    ChangeExecutor.execute(action.query.context, change, MessageCatalog.translate("Change MIME-Type"));
  }
}

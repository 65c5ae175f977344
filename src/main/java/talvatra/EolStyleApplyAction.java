/*
 * In the background, writes the dialog's chosen EOL style as svn:eol-style on the queried items
 * with the dialog's force flag, through the change executor under a translated title.
 */
package talvatra;

class EolStyleApplyAction extends BackgroundTask {
  final EolStyleDialog dialog;
  final EolStyleEdtAction action;

  EolStyleApplyAction(EolStyleEdtAction action, EolStyleDialog dialog) {
    super();
    this.action = action;
    this.dialog = dialog;
  }

  @Override
  protected void run() {
    final FixedValueSetTask change = new FixedValueSetTask(
      action.query.items, "svn:eol-style", dialog.getSelectedStyle().getValue(), dialog.isForce());
    ChangeExecutor.execute(action.query.context, change, MessageCatalog.translate("Change EOL-Style"));
  }
}

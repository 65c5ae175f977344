/*
 * In the background, sets svn:executable on the queried paths without forcing. The value is "*"
 * when the dialog chose executable and null otherwise.
 */
package talvatra;

class ExecutablePropertyApplyAction extends BackgroundTask {
  final ExecutablePropertyDialog dialog;
  final ExecutablePropertyEdtAction action;

  ExecutablePropertyApplyAction(ExecutablePropertyEdtAction action, ExecutablePropertyDialog dialog) {
    super();
    this.action = action;
    this.dialog = dialog;
  }

  @Override
  protected void run() {
    final String value = dialog.isExecutable() ? "*" : null;
    final FixedValueSetTask change = new FixedValueSetTask(
      action.query.paths, "svn:executable", value, false);
    ChangeExecutor.execute(action.query.context, change, MessageCatalog.translate("Change Executable-Property"));
  }
}

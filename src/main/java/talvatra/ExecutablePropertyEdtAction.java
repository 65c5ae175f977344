/*
 * On the UI thread, opens the executable-property dialog preselected from the queried value. It
 * hands the dialog an apply action that writes the chosen value to the query's paths.
 */
package talvatra;

import org.jetbrains.annotations.NotNull;

class ExecutablePropertyEdtAction implements EdtAction {
  final Boolean executable;
  final ExecutablePropertyQuery query;

  ExecutablePropertyEdtAction(ExecutablePropertyQuery query, Boolean executable) {
    super();
    this.query = query;
    this.executable = executable;
  }

  @Override
  public void runInEdt(@NotNull DialogDisplayer displayer) {
    if (displayer == null) throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "0"));
    final ExecutablePropertyDialog dlg = new ExecutablePropertyDialog(executable, displayer);
    dlg.show(new ExecutablePropertyApplyAction(this, dlg));
  }
}

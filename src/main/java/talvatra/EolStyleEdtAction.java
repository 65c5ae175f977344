/*
 * On the UI thread, opens the EOL-style dialog preselected with the queried style. It gives the
 * dialog an apply action that reads the dialog's choices and writes them to the queried items.
 */
package talvatra;

import org.jetbrains.annotations.NotNull;

class EolStyleEdtAction implements EdtAction {
  final EolStyle style;
  final EolStyleQuery query;

  EolStyleEdtAction(EolStyleQuery query, EolStyle style) {
    super();
    this.query = query;
    this.style = style;
  }

  @Override
  public void runInEdt(@NotNull DialogDisplayer displayer) {
    if (displayer == null) throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "0"));
    final EolStyleDialog dlg = new EolStyleDialog(style, displayer);
    dlg.show(new EolStyleApplyAction(this, dlg));
  }
}

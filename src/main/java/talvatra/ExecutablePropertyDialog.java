/*
 * Shows a two-choice dialog, executable or non-executable, preselected from the queried value. It
 * records the choice when the selection is saved, so the apply step can read it afterwards.
 */
package talvatra;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.jetbrains.annotations.NotNull;

final class ExecutablePropertyDialog extends ChoiceDialogBase {
  private final Boolean executable;
  private RadioButton executableButton;
  /**
   * Holds the saved choice, separate from executable, which holds only the initial value.
   */
  private boolean executableFlag;

  public ExecutablePropertyDialog(Boolean executable, @NotNull DialogDisplayer displayer) {
    super(268437600, displayer);
    if (displayer == null) throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "1"));
    this.executable = executable;
    setTitle(ExecutableStrings.getChangeTitle());
  }

  @Override
  @NotNull
  protected Control createContent(@NotNull Composite parent) {
    if (parent == null) throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "0"));
    final Composite composite = SwtUtil.createComposite(parent);

    final RadioButtonGroup group = new RadioButtonGroup();
    // Both buttons share one group, so selecting one clears the other.
    executableButton = new RadioButton(ExecutableStrings.getExecutableLabel(), group, composite);
    final RadioButton nonExecutableButton = new RadioButton(ExecutableStrings.getNonExecutableLabel(), group, composite);

    // A null value, as the query yields for mixed items, and false both preselect non-executable.
    if (executable != null && executable) {
      executableButton.select();
    } else {
      nonExecutableButton.select();
    }

    executableButton.addListener(listener);
    nonExecutableButton.addListener(listener);

    final GridBuilder builder = GridBuilder.create(composite);
    builder.beginGrid();
    builder.addSpacer();
    builder.addGap();
    builder.addSpacer();

    builder.place(executableButton, 0, 0, 1, 1);
    builder.place(nonExecutableButton, 2, 0, 1, 1);
    if (composite == null) throw new IllegalStateException(String.format("@NotNull method must not return null"));
    return composite;
  }

  @Override
  protected void saveSelection() {
    // The choice is read from the widget here; isExecutable returns false until this has run.
    executableFlag = executableButton.isSelected();
    super.saveSelection();
  }

  public boolean isExecutable() {
    return executableFlag;
  }
}

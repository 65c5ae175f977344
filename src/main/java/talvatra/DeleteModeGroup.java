/*
 * Radio group that offers the three DeleteMode options in a fixed order under the given text.
 */
package talvatra;

import org.eclipse.swt.widgets.Composite;
import org.jetbrains.annotations.NotNull;

final class DeleteModeGroup extends RadioGroup {
  public DeleteModeGroup(final String text, @NotNull final Composite parent) {
    super(text, null, parent);
    addOption(DeleteMode.OPTION_A);
    addOption(DeleteMode.OPTION_B);
    addOption(DeleteMode.OPTION_C);
  }
}

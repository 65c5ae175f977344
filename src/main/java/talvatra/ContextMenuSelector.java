/*
 * Combo box over ContextMenuEntry items that labels each item with its entry name. toLabel casts
 * the generic item and defers to labelOf.
 */
package talvatra;

import org.eclipse.swt.widgets.Composite;
import org.jetbrains.annotations.NotNull;

class ContextMenuSelector extends ChoiceCombo {
  final ContextMenuPage owner;

  ContextMenuSelector(ContextMenuPage owner, String string, Composite parent) {
    super(string, parent);
    this.owner = owner;
  }

  @NotNull
  protected String labelOf(@NotNull ContextMenuEntry item) {
    return item.name;
  }

  @Override
  @NotNull
  protected String toLabel(@NotNull Object o) {
    return this.labelOf((ContextMenuEntry)o);
  }
}

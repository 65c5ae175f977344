/*
 * Checkable action that shows or hides one control and re-lays out its parent. The visibility flag
 * and the check mark are kept equal. When the control is hidden, focus first moves to the fill
 * control.
 */
package talvatra;

import org.eclipse.swt.widgets.Control;

final class CollapsibleControl extends Action {
  private final Control fillControl;
  private final Control toggledControl;
  private boolean visible = true;

  public CollapsibleControl(boolean visible, Control fillControl, Control toggledControl) {
    this.visible = visible;
    this.fillControl = fillControl;
    this.toggledControl = toggledControl;
    setLabel(ActionLabels.getToggleLabel());
    setTooltip(BrowserStrings.getToggleTooltip());
    setCheckable(true);
    setChecked(visible);
    // Applied directly because setVisible would return early here, as the flag already holds the
    // requested value.
    applyVisibility();
  }

  /** Hides a shown control, shows a hidden one. */
  @Override
  protected void perform() {
    setVisible(!visible);
  }

  @Override
  protected void refresh() {
    setVisible(isChecked());
  }

  public void setVisible(boolean visible) {
    // Returning when nothing changes skips the extra check update, focus move and layout pass.
    if (this.visible == visible) {
      return;
    }

    this.visible = visible;

    setChecked(visible);

    // Hiding moves focus to the fill control before the toggled control is made invisible.
    if (!isChecked()) {
      SwtUtil.focus(fillControl);
    }

    applyVisibility();
  }

  private void applyVisibility() {
    toggledControl.setVisible(visible);
    toggledControl.getParent().layout();
  }
}

/*
 * Wraps a radio group that offers the five EOL styles and exposes its value, enablement,
 * validators and change listeners.
 */
package talvatra;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

public final class EolStylePanel {
  private RadioGroup panel;

  public EolStyle getEolStyle() {
    // The cast holds because every option value added in createControl is an EolStyle.
    return (EolStyle)panel.getValue();
  }

  public void setEolStyle(EolStyle style) {
    this.panel.setValue(style);
  }

  public void setEnabled(boolean enabled) {
    panel.setEnabled(enabled);
  }

  /**
   * Must run before any other method, since only this method assigns the radio group. Options are
   * added in display order, and build is called only after all five.
   */
  public Control createControl(String header, Composite parent) {
    final Composite container = SwtUtil.createComposite(parent);
    panel = RadioGroup.create(header, new ChoiceModel(), container);
    panel.addOption(EolStyleLabels.getNativeOption(), EolStyle.NATIVE);
    panel.addOption(EolStyleLabels.getLfOption(), EolStyle.LF);
    panel.addOption(EolStyleLabels.getCrOption(), EolStyle.CR);
    panel.addOption(EolStyleLabels.getCrLfOption(), EolStyle.CRLF);
    panel.addOption(EolStyleLabels.getAsIsOption(), EolStyle.AS_IS);
    panel.build();
    return container;
  }

  public void addValidator(EditorListener listener) {
    panel.addValidator(listener);
  }

  public void addChangeListener(OptionsModel model) {
    panel.addChangeListener(model);
  }
}

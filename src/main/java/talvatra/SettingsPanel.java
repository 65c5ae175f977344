/*
 * Wraps a single SettingsWidget as a settings panel. createControl builds the widget's control and
 * then gives it a SettingsPanelHandler as its panel state. runWithListener attaches the callback
 * from the constructor only while the given runnable executes.
 */
package talvatra;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.jetbrains.annotations.NotNull;

final class SettingsPanel extends AbstractSettingsPanel {
  private final SettingsCallback callback;
  private final SettingsWidget widget;

  public SettingsPanel(SettingsContext settingsContext, SettingsCallback settingsCallback) {
    super(UiStrings.getPanelName(), settingsContext);
    this.callback = settingsCallback;
    // The widget is created with an empty first argument and the shared empty-value text from
    // UiStrings.
    this.widget = new SettingsWidget("", UiStrings.getEmptyValue(), false);
  }

  @Override
  public String getTitle() {
    return UiStrings.getTitle();
  }

  @Override
  @NotNull
  public Control createControl(@NotNull Composite composite) {
    if (composite == null) {
      throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "0"));
    }
    Control control = this.widget.createControl(composite);
    // Panel state is installed only after the widget's control exists.
    this.widget.setPanelState(new SettingsPanelHandler(this));
    if (control == null) {
      throw new IllegalStateException(String.format("@NotNull method must not return null"));
    }
    return control;
  }

  @Override
  protected void runWithListener(@NotNull Runnable runnable) {
    if (runnable == null) {
      throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "0"));
    }
    // The finally block detaches the callback even if the runnable throws, so the callback sees
    // only changes made inside runWithListener.
    this.widget.setCallback(this.callback);
    try {
      runnable.run();
    } finally {
      this.widget.setCallback(null);
    }
  }
}

/*
 * Preference page for the most files opened at once, shown as a spinner with a following label.
 * loadFrom fills the spinner, saveTo writes it back through the clamping setter, and applySettings
 * binds it to an options model. createControl must run before those three, because they use the
 * spinner it creates.
 */
package talvatra;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.jetbrains.annotations.NotNull;

public final class OpenLimitPreferencePage
  implements SettingsPage
{
  /**
   * Null until createControl runs.
   */
  private SpinnerField limitField;

  @Override
  public String getTitle()
  {
    return OpenMessages.openTitle();
  }

  @Override
  @NotNull
  public Control createControl(@NotNull Composite parent)
  {
    if (parent == null)
    {
      throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "0"));
    }

    Composite panel = SwtUtil.createContainer(parent);

    // The spinner range of 1 to 100 matches the setter's clamp.
    this.limitField = new SpinnerField(OpenMessages.limitPreferenceLabel(), panel, 1, 100);
    Label filesAtOnceLabel = SwtUtil.createLabel(OpenMessages.filesAtOnceLabel(), panel);

    GridBuilder grid = GridBuilder.create(panel);
    grid.addSpace();
    grid.newRow();
    grid.addSpace();
    grid.newRow();
    grid.addSpace();
    grid.endRow();

    grid.add(this.limitField.getControl(), 0, 0);
    grid.add(filesAtOnceLabel, 0, 4, false, true, false, false);

    if (panel == null)
    {
      throw new IllegalStateException(String.format("@NotNull method must not return null"));
    }
    return panel;
  }

  @Override
  public void applySettings(@NotNull OptionsModel model)
  {
    if (model == null)
    {
      throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "0"));
    }

    this.limitField.bind(model);
  }

  public void loadFrom(OpenLimitPreferences preferences)
  {
    this.limitField.setValue(preferences.getMaximumFilesToOpen());
  }

  public void saveTo(OpenLimitPreferences preferences)
    throws ConfigException
  {
    preferences.setMaximumFilesToOpen(this.limitField.getValue());
  }
}

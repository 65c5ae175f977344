/*
 * Builds the startup settings page, with a radio group of startup modes and a checkbox, and moves
 * values between these controls and StartupSettings. createControl must run before updateLabels,
 * loadSettings or saveSettings, because all three use the controls it creates.
 */
package talvatra;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.jetbrains.annotations.NotNull;

final class StartupPage implements SettingsPage {

  private RadioGroup startupPicker;
  private CheckBox removeObsoleteCheckbox;

  public StartupPage() {
  }

  @Override
  public String getTitle() {
    return UiStrings.startup();
  }

  @NotNull
  @Override
  public Control createControl(@NotNull Composite parent) {
    Composite panel = SwtUtil.createPanel(parent);

    // The same ChoiceModel is given to the radio group and to grid.placeChoices.
    ChoiceModel model = new ChoiceModel();
    this.startupPicker = RadioGroup.create("On Start-up", model, panel);
    // Options are listed in a different order from StartupMode.VALUES, with open last project
    // first.
    this.startupPicker.addOption(StartupMode.OPEN_LAST_PROJECT);
    this.startupPicker.addOption(StartupMode.SHOW_WELCOME_DIALOG);
    this.startupPicker.addOption(StartupMode.DO_NOTHING);

    this.removeObsoleteCheckbox = new CheckBox(UiStrings.removeObsolete(), panel);

    GridBuilder grid = GridBuilder.create(panel);
    grid.topMargin();
    grid.leftMargin();
    grid.rightMargin();
    grid.placeChoices(0, model);
    grid.newColumn();

    grid.newRow();
    grid.verticalGap();

    grid.place(this.startupPicker, 0, 0, 2, 1);

    grid.place(this.removeObsoleteCheckbox, 3, 0, 1, 3);

    return panel;
  }

  @Override
  public void updateLabels(@NotNull OptionsModel model) {
    this.startupPicker.updateLabels(model);
    this.removeObsoleteCheckbox.updateLabels(model);
  }

  public void loadSettings(StartupSettings settings) {
    // getStartupMode never returns null, so the picker always gets a mode, the welcome dialog by
    // default.
    this.startupPicker.setValue(settings.getStartupMode());
    this.removeObsoleteCheckbox.setSelected(settings.isRemoveObsoleteProjects());
  }

  public void saveSettings(StartupSettings settings) {
    // The cast holds because createControl adds only StartupMode options to the group.
    settings.setStartupMode((StartupMode) this.startupPicker.getValue());
    settings.setRemoveObsoleteProjects(this.removeObsoleteCheckbox.isSelected());
  }
}

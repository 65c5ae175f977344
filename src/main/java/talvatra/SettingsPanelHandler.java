/*
 * Supplies a panel state that always reports enabled and returns empty text.
 */
package talvatra;

class SettingsPanelHandler implements PanelState {
  final SettingsPanel owner;

  SettingsPanelHandler(SettingsPanel settingsPanel) {
    this.owner = settingsPanel;
  }

  @Override
  public boolean isEnabled() {
    return true;
  }

  @Override
  public String getText() {
    return "";
  }
}

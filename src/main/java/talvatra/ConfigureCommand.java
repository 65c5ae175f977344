/*
 * Opens the Configure dialog with the command's id array and hands it a ConfigureCommandCallback,
 * whose run refreshes this command's view controller.
 */
package talvatra;

import org.jetbrains.annotations.NotNull;

public final class ConfigureCommand extends StatefulAction {
  private final Accelerators context;
  /**
   * Package-visible so that ConfigureCommandCallback can reach the controller.
   */
  final ViewController controller;
  private final SettingsHolder settingsHolder;
  private final DialogDisplayer parentContext;

  public ConfigureCommand(@NotNull Accelerators commandcontext, @NotNull ViewController viewcontroller, @NotNull SettingsHolder settingsstorage, @NotNull DialogDisplayer swtcontext) {
    super(0);
    context = commandcontext;
    controller = viewcontroller;
    settingsHolder = settingsstorage;
    parentContext = swtcontext;
  }

  /**
   * A new dialog is built on each call; its constructor requires the array to hold exactly one
   * index in the range 0 to 2.
   */
  @Override
  protected void execute(int idnumbers[]) {
    (new ConfigureDialog(context, idnumbers, controller, settingsHolder, parentContext)).open(new ConfigureCommandCallback(this));
  }
}

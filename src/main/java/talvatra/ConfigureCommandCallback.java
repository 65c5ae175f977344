/*
 * Background task handed to the Configure dialog; its run refreshes the view controller of the
 * command that created it.
 */
package talvatra;

class ConfigureCommandCallback extends BackgroundTask {
  final ConfigureCommand owner;

  ConfigureCommandCallback(ConfigureCommand configurecommand) {
    owner = configurecommand;
  }

  @Override
  protected void run() {
    owner.controller.refresh();
  }
}

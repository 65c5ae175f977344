/*
 * Background task whose run opens the owning prompt's configuration panel, using the prompt's
 * context and the stored displayer.
 */
package talvatra;

class ConfigureCallback extends BackgroundTask
{
  final DialogDisplayer shell;
  final StatusCacheConfigPrompt owner;

  ConfigureCallback(StatusCacheConfigPrompt owner, DialogDisplayer shell) {
    this.owner = owner;
    this.shell = shell;
  }

  @Override
  protected void run()
  {
    owner.openConfiguration(owner.context, shell);
  }
}

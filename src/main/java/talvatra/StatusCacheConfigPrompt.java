/*
 * Runnable that shows a confirmation dialog asking whether to configure the status cache, opened
 * with a ConfigureCallback that calls back into openConfiguration with the same context.
 */
package talvatra;

final class StatusCacheConfigPrompt implements Runnable {
  final ShellContext context;

  StatusCacheConfigPrompt(ShellContext context) {
    this.context = context;
  }

  @Override
  public void run()
  {
    final DialogDisplayer shell = Environment.getDisplayContext().getDialogDisplayer();
    new ConfirmDialog("TalvaTra", "The Status Cache has not been configured. Do you want to configure it now?", "The Status Cache can be (re)configured any time in the Preferences, section '" + UiStrings.getSectionName() + "'.", "Configure", false, null, shell).open(new ConfigureCallback(this, shell));
  }

  /**
   * Opens the panel on the context's cache status and executor, parented to the given displayer.
   */
  final void openConfiguration(ShellContext context, DialogDisplayer parent) {
    new StatusCachePanel(context.getCacheStatus(), context.getExecutor(), parent).open(OptionHandler.DUMMY);
  }
}

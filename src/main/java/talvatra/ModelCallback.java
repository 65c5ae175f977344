/*
 * Action callback that RepositoryBrowserModel gets from RepositoryBrowserPanel. It forwards each
 * submitted task to the panel's ChangeListenerBase, and its execute does nothing.
 */
package talvatra;

import org.jetbrains.annotations.NotNull;

class ModelCallback
    implements ActionCallback
{
  final RepositoryBrowserPanel panel;

  ModelCallback(RepositoryBrowserPanel browserPanel)
  {
    panel = browserPanel;
  }

  @Override
  public void submit(@NotNull CommitTask task)
  {
    if (task == null)
    {
      throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "0"));
    }
    // The panel field is set in the panel constructor after the model, and so after this callback,
    // has been created.
    panel.panel.submit(task);
  }

  /**
   * Left empty, so the scan-error callback from EdtRunnableWrapper has no effect in this panel.
   */
  @Override
  public void execute()
  {
  }
}

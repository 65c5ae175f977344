/*
 * Adapter between RepositoryBrowserDialog and RepositoryBrowserModel. It creates the model with a
 * ModelCallback that sends tasks to its BrowserPanelView. It builds the tree control, turns the
 * presenter's current node into a NodeTarget, and passes location loads and listener registration
 * to the model.
 */
package talvatra;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

final class RepositoryBrowserPanel
{
  /**
   * Receives the tasks submitted through ModelCallback, and its controller is handed to the
   * control factory.
   */
  final ChangeListenerBase panel;
  private final boolean showHidden;
  final RepositoryBrowserModel model;

  public RepositoryBrowserPanel(
      boolean selectFiles,
      @NotNull BooleanCallback listener,
      @NotNull ProgressSink progress,
      @NotNull ViewContext2 session,
      @NotNull Command2 command,
      @NotNull DialogDisplayer displayer)
  {
    if (listener == null)
    {
      throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "1"));
    }
    if (progress == null)
    {
      throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "2"));
    }
    if (session == null)
    {
      throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "3"));
    }
    if (command == null)
    {
      throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "4"));
    }
    if (displayer == null)
    {
      throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "5"));
    }
    // The constructor's first flag is stored as showHidden, and this value goes to the control
    // factory.
    showHidden = selectFiles;
    // The model is created before the view, so the ModelCallback's panel field is still null until
    // the next line runs.
    model = RepositoryBrowserModel.create(new ModelCallback(this), session, displayer);
    panel = new BrowserPanelView(this, progress, command, listener);
  }

  @Nullable
  public NodeTarget getSelection()
  {
    RepoNode node = getCurrentState();
    // A node counts as a directory only when it is a DirectoryNode; any other node type is treated
    // as a file.
    return node != null ? new NodeTarget(node.getPath(), node instanceof DirectoryNode) : null;
  }

  @Nullable
  public Long getRevision()
  {
    return model.getSelectedRevision();
  }

  public Control createControl(Composite composite)
  {
    // Passes null and true as fixed arguments, together with this panel's showHidden and the
    // view's controller.
    return RepositoryBrowserPanelFactory.createBrowserPanel(model, null, true, showHidden, panel.getController(), composite);
  }

  public void addListener(@NotNull CompletionHandler listener)
  {
    if (listener == null)
    {
      throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "0"));
    }
    // Listeners attach to the presenter owned by the model's tree view.
    model.getState().getPresenter().addListener(listener);
  }

  public void loadLocation(@NotNull RevisionSpec location)
  {
    if (location == null)
    {
      throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "0"));
    }
    // No revision is given, so the load uses only what the location spec carries.
    model.loadLocation(location, null);
  }

  @Nullable
  public SvnUrl getSelectedUrl()
  {
    // Returns the root's scan info from getRevisionUrl, not the selected tree URL.
    return model.getRevisionUrl();
  }

  @Nullable
  private RepoNode getCurrentState()
  {
    return model.getState().getPresenter().getTarget();
  }
}

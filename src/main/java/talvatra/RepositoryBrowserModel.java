/*
 * Model behind the repository browser. It owns the RepositoryTreeView, a TaskRunnerAdapter that
 * sends tasks through the given ActionCallback, and the session data used to open the repository.
 * loadLocation and setRevision change the selected root, start a load, refresh the presenter and
 * then notify the selection listener. Background tasks can be wrapped with wrapWithRefresh so that
 * the affected paths are reloaded once the task finishes.
 */
package talvatra;

import java.util.Collections;
import java.util.Objects;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class RepositoryBrowserModel
    implements RevisionProvider, WorkingCopyHolder
{

  /**
   * The tree view is shared with the panel and the task wrappers, which read its selection and
   * presenter directly.
   */
  final RepositoryTreeView state;
  private final DialogDisplayer frame;
  private final ViewContext2 session;
  /**
   * Null for instances from create; it is used for each repository open in getItemRevision and
   * getWorkingCopy.
   */
  private final RevisionSpec initialSelection;
  final ChangeNotifier taskRunner;
  private LocationSelectionListener selectionListener;


  /**
   * Builds a model with showHidden false and no initial selection.
   */
  public static RepositoryBrowserModel create(
      @NotNull ActionCallback callback,
      @NotNull ViewContext2 session,
      @NotNull DialogDisplayer frame)
  {
    if (callback == null)
    {
      throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "0"));
    }
    if (session == null)
    {
      throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "1"));
    }
    if (frame == null)
    {
      throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "2"));
    }
    return new RepositoryBrowserModel(callback, session, false, null, frame);
  }

  /**
   * Builds a model with showHidden true and the given selection, which may be null.
   */
  public static RepositoryBrowserModel createWithSelection(
      @NotNull ActionCallback callback,
      @NotNull ViewContext2 session,
      RevisionSpec selection,
      @NotNull DialogDisplayer frame)
  {
    if (callback == null)
    {
      throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "0"));
    }
    if (session == null)
    {
      throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "1"));
    }
    if (frame == null)
    {
      throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "3"));
    }
    return new RepositoryBrowserModel(callback, session, true, selection, frame);
  }

  private RepositoryBrowserModel(
      @NotNull ActionCallback callback,
      @NotNull ViewContext2 session,
      boolean showHidden,
      @Nullable RevisionSpec selection,
      @NotNull DialogDisplayer frame)
  {
    if (callback == null)
    {
      throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "0"));
    }
    if (session == null)
    {
      throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "1"));
    }
    if (frame == null)
    {
      throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "4"));
    }
    this.session = session;
    this.initialSelection = selection;
    this.frame = frame;
    // The task runner must exist before the tree view, because the view's constructor receives it.
    taskRunner = new TaskRunnerAdapter(this, callback);
    state = new RepositoryTreeView(taskRunner, this, session.getRepository().getRepositorySettings(), session.getLocation(), session.getEditorFactory(), showHidden, frame, session.getWorkspace(), session.getSettingsStore());
  }

  @Override
  @NotNull
  public ItemRevision getItemRevision()
  {
    // Opens repository access anew on each call from the stored selection, the credentials and the
    // settings store, and throws IllegalStateException if open returns null.
    RepositoryAccess access = session.getRepositoryProvider().open(initialSelection, frame, session.getCredentials(), session.getSettingsStore());
    if (access == null)
    {
      throw new IllegalStateException(String.format("@NotNull method must not return null"));
    }
    return access;
  }

  @Override
  public WorkingCopy getWorkingCopy()
  {
    // Makes the same open call as getItemRevision but returns its result without a null check.
    return session.getRepositoryProvider().open(initialSelection, frame, session.getCredentials(), session.getSettingsStore());
  }

  public ChangeNotifier getTaskRunner()
  {
    return taskRunner;
  }

  public void setSelectionListener(LocationSelectionListener locationSelectionListener)
  {
    selectionListener = locationSelectionListener;
  }

  public ViewContext2 getSession()
  {
    return session;
  }

  @Nullable
  public Long getSelectedRevision()
  {
    RevisionRootNode root = state.getSelection();
    // Null when no root is selected.
    return root != null ? root.getRevision2() : null;
  }

  public void setRevision(Long revision)
  {
    // Does nothing without a selected root, or when the revision is unchanged; Objects.equals
    // treats two nulls as equal.
    RevisionRootNode root = state.getSelection();
    if (root == null)
      return;
    if (Objects.equals(root.getRevision2(), revision))
      return;
    root.setRevision(revision);
    // Refreshes, then schedules a load, then notifies the listener, so listeners see the new
    // revision.
    state.getPresenter().refresh();
    scheduleLoad();
    notifySelectionChanged();
  }

  @Nullable
  public SvnUrl getCurrentUrl()
  {
    return state.getSelectedUrl();
  }

  public RepositoryTreeView getState()
  {
    return state;
  }

  public void setPresenterPaused(boolean paused)
  {
    state.setPresenterPaused(paused);
  }

  @NotNull
  public DialogDisplayer getContext()
  {
    DialogDisplayer displayer = frame;
    if (displayer == null)
    {
      throw new IllegalStateException(String.format("@NotNull method must not return null"));
    }
    return displayer;
  }

  @Nullable
  public SvnUrl getRevisionUrl()
  {
    RevisionRootNode node = state.getSelection();
    // Returns the selected root's scan info, which is a different value from getCurrentUrl's
    // selected URL.
    return node != null ? node.getScanInfo() : null;
  }

  @Nullable
  public String getEncoding()
  {
    return session.getRepository().getRepositorySettings().getEncoding();
  }

  public void setEncoding(@Nullable String s)
  {
    // The encoding is written into the shared repository settings, so every user of those settings
    // sees the change.
    session.getRepository().getRepositorySettings().setEncoding(s);
    if (getRevisionUrl() == null)
      return;
  }

  public BrowserOptions createOptions()
  {
    BrowserOptions options = new BrowserOptions();
    // Copies only the encoding into the new options.
    options.setEncoding(getEncoding());
    return options;
  }

  public void reloadState()
  {
    RepositoryDropHandler handler = RepositoryDropHandler.create(this);
    // The same handler is passed for all three roles, and nothing is applied when create returns
    // null.
    if (handler != null)
      state.applyState(handler, handler, handler);
  }

  public void loadLocation(@NotNull RevisionSpec location, @Nullable Long revision)
  {
    if (location == null)
    {
      throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "0"));
    }
    // The spec's timestamp becomes the root's revision, while getPegRevision is the path given to
    // startLoad.
    Long pegRevision1 = location.getTimestamp();
    try
    {
      RevisionRootNode state = RevisionRootNode.create(location.getTarget(), this.state);
      this.state.setSelection(state);
      RevisionRootNode node1 = this.state.getSelection();
      // Returning here skips notifySelectionChanged, but the finally block still refreshes the
      // presenter.
      if (node1 == null)
        return;
      node1.setRevision(pegRevision1);
      this.state.startLoad(location.getPegRevision(), Collections.emptyList(), revision, taskRunner);
    }
    finally
    {
      // The presenter is refreshed even when creating the root or starting the load throws.
      this.state.getPresenter().refresh();
    }
    notifySelectionChanged();
  }

  public void scheduleLoad()
  {
    // getItemRevision opens repository access on the calling thread before the task is queued.
    taskRunner.schedule(new DirectoryCompareSession(this.state, getItemRevision(), frame));
  }

  public CommitTask wrapWithRefresh(CommitTask task, RepoPath target, RepoPath... extraTargets)
  {
    return new RefreshingRunnable(this, task, target, extraTargets);
  }

  public boolean isBusy()
  {
    // True once the tree view is disposed; BrowserPanelView then stops changing the presenter's
    // pause state.
    return this.state.isDisposed();
  }

  private void notifySelectionChanged()
  {
    // Without a listener the change is not reported anywhere.
    if (selectionListener != null)
    {
      selectionListener.onSelected(getCurrentUrl(), getSelectedRevision());
    }
  }

}

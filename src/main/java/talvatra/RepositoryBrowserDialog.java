/*
 * Modal browser that lets the user pick a repository file or directory. A RepositoryBrowserPanel
 * owns the tree. This dialog enables OK, sets the error message and validates in save() using the
 * same flag rule in each place. After save() succeeds, the chosen URL, path and revision are
 * stored for the getters.
 */
package talvatra;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class RepositoryBrowserDialog extends BaseDialog
    implements BooleanCallback
{

  /**
   * Created in the constructor, before createControl builds its widgets.
   */
  private final RepositoryBrowserPanel content;
  private final boolean selectFiles;
  private final boolean selectDirectories;
  private final RevisionSpec request;
  // result
  private SvnUrl selectedUrl;
  private RepoPath selectedNode;
  private Long selectedRevision;


  public RepositoryBrowserDialog(
      @NotNull RevisionSpec request,
      boolean selectFiles,
      boolean selectDirectories,
      @NotNull ProgressSink progress,
      @NotNull ViewContext2 session,
      @NotNull DialogDisplayer frame)
  {
    // Passes selectFiles and selectDirectories in that order to getSelectPrompt, whose parameters
    // are named showDirectories and showFiles.
    super(268437616, BrowserStrings.getSelectPrompt(selectFiles, selectDirectories), BrowserStrings.getCreateDirsHint(), frame);
    if (request == null)
    {
      throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "0"));
    }
    if (progress == null)
    {
      throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "3"));
    }
    if (session == null)
    {
      throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "4"));
    }
    if (frame == null)
    {
      throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "5"));
    }
    this.request = request;
    this.selectFiles = selectFiles;
    this.selectDirectories = selectDirectories;
    // The panel receives selectDirectories as its first flag, and this dialog as both its
    // BooleanCallback listener and its Command2.
    content = new RepositoryBrowserPanel(selectDirectories, this, progress, session, this, frame);
    super.setTitle(BrowserStrings.getWindowTitle());
    // Restores the stored window bounds under the key "repositoryBrowserDialog" from the session
    // settings, with 700 as the size argument.
    restoreBounds("repositoryBrowserDialog", 700, session.getSettings());

    super.getOkButton().setText(BrowserStrings.getSelectLabel());
    super.getCancelButton().setText(Localizer.localize());
  }

  @Override
  public void onChanged(boolean hasErrors)
  {
    // OK is enabled only when the panel reports no errors and the current selection passes
    // getSelectionError.
    super.getOkButton().setEnabled(!hasErrors && getSelectionError() == null);
  }

  @Override
  @NotNull
  protected Control createControl(@NotNull Composite composite)
  {
    if (composite == null)
    {
      throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "0"));
    }
    Control control = content.createControl(composite);
    // The location is loaded only after the panel control exists, because the load drives the tree
    // that createControl built.
    content.loadLocation(request);
    // Registered after the initial load has started, so the error message updates on later
    // presenter completions.
    content.addListener(new DialogActionListener(this));
    if (control == null)
    {
      throw new IllegalStateException(String.format("@NotNull method must not return null"));
    }
    return control;
  }

  @Override
  protected void initDialog()
  {
    super.initDialog();
    // Sets the initial status from the selection, which is usually still empty when the dialog
    // opens.
    super.updateStatus(null, getSelectionError() == null);
  }

  @Override
  protected void save()
  {
    NodeTarget target = content.getSelection();
    // Rejects the same cases as getSelectionError: no selection, a file when files are not
    // allowed, or a directory when directories are not allowed. The FrameException stops save()
    // before any result is stored.
    if (target == null || !selectDirectories && !target.isDirectory() || !selectFiles && target.isDirectory())
      throw new FrameException();
    selectedUrl = content.getSelectedUrl();
    selectedNode = target.getPath();
    // Null when the model has no selected root.
    selectedRevision = content.getRevision();
    super.save();

  }

  @NotNull
  public RepoPath getSelectedNode()
  {
    // Throws IllegalStateException if save() has not succeeded yet.
    RepoPath node = selectedNode;
    if (node == null)
    {
      throw new IllegalStateException(String.format("@NotNull method must not return null"));
    }
    return node;
  }

  @NotNull
  public SvnUrl getSelectedUrl()
  {
    SvnUrl url = selectedUrl;
    if (url == null)
    {
      throw new IllegalStateException(String.format("@NotNull method must not return null"));
    }
    return url;
  }

  @Nullable
  public Long getSelectedRevision()
  {
    return selectedRevision;
  }

  @Nullable
  final String getSelectionError()
  {
    NodeTarget target = content.getSelection();
    // The message depends only on the two flags, not on what is selected. For example, when both
    // flags are true and nothing is selected, the file-or-directory prompt is returned.
    if (target == null || !selectDirectories && !target.isDirectory() || !selectFiles && target.isDirectory())
    {
      if (!selectDirectories)
        return BrowserStrings.getSelectDirPrompt();
      if (!selectFiles)
        return BrowserStrings.getSelectFilePrompt();
      else
        return BrowserStrings.getSelectFileOrDirPrompt();
    }
    else
      return null;
  }
}

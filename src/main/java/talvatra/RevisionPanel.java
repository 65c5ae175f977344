/*
 * Implements a dialog with a single revision editor that starts at the browser's selected
 * revision. The panel also serves as the workspace accessor for the editor's revision browser.
 * Through it, the browser gets the selected directory or file as the log target, the current URL
 * and a URL formatter. OK copies the editor's value into selectedRevision, which
 * ApplyRevisionCallback reads once the dialog has closed.
 */
package talvatra;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

final class RevisionPanel extends MultiEditorDialog implements WorkspaceAccessor {
  private final RepositoryBrowserModel context;
  private RevisionEditor revisionField;
  private Long selectedRevision;

  public RevisionPanel(@NotNull RepositoryBrowserModel context, @NotNull DialogDisplayer dialogDisplayer) {
    super(268437616, BrowserStrings.getRevisionPrompt(), BrowserStrings.getShowRevisionHint(), dialogDisplayer);
    if (context == null) {
      throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", new Object[]{"0"}));
    } else if (dialogDisplayer == null) {
      throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", new Object[]{"1"}));
    } else {
      this.context = context;
      this.setTitle(BrowserStrings.getShowRevisionTitle());
    }
  }

  @Override
  @NotNull
  protected Control createContents(@NotNull Composite parent) {
    if (parent == null) {
      throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", new Object[]{"0"}));
    } else {
      Composite composite = SwtUtil.createComposite(parent);
      // Passing this panel to the revision browser makes it ask the panel's accessor methods for
      // its log target and URLs.
      this.revisionField = RevisionEditor.createWithListener("Revision", RevisionBrowser.createDialog(this, this.context.getSession().createView(this.context), this.getDialogs(), null), composite, null);
      // Seeds the editor with the model's current revision, so an unchanged OK keeps it.
      this.revisionField.setRevision(this.context.getSelectedRevision());
      this.revisionField.bind(this.binder);
      GridBuilder builder = GridBuilder.create(composite);
      builder.noMargin();
      builder.noSpacing();
      builder.fillRow();
      builder.fillColumn();
      builder.add(this.revisionField, 0, 0);
      if (composite == null) {
        throw new IllegalStateException(String.format("@NotNull method must not return null", new Object[0]));
      } else {
        return composite;
      }
    }
  }

  @Override
  public RevisionedItem getLogEntries() {
    // A selected directory takes precedence over a file. With neither selected, there is no log
    // target and the result is null.
    DirectoryNode dir = this.context.getState().getPresenter().getEntry();
    if (dir != null) {
      return RevisionedItem.create(dir.getFullInfo(), dir.getRevision());
    } else {
      FileNode file = this.context.getState().getPresenter().getFile();
      return file != null ? RevisionedItem.create(file.getFullInfo(), file.getRevision()) : null;
    }
  }

  @Override
  public SvnUrl getPath() {
    return this.context.getCurrentUrl();
  }

  @Override
  public UrlFormatter getRepositoryRoot() {
    return RevisionUrlFormatter.INSTANCE;
  }

  @Override
  public LayoutMapping getTree(SvnUrl url) {
    // No layout mapping is supplied for any URL.
    return null;
  }

  @Override
  public LogMessageHandler getLogMessageHandler() {
    return new LogEntryWriter();
  }

  @Override
  protected void setInitialFocus() {
    this.revisionField.setFocus();
  }

  @Override
  protected void okPressed() {
    // The value is captured while the editor still exists. If the dialog is cancelled, this stays
    // null.
    this.selectedRevision = this.revisionField.getRevision();
    super.okPressed();
  }

  @Nullable
  public Long getSelectedRevision() {
    // Null both after a cancel and when the editor held no revision.
    return this.selectedRevision;
  }
}

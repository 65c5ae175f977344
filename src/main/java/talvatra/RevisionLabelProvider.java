/*
 * Keeps a text label describing what the browser shows: "HEAD" or "Revision N", followed by " of "
 * and the formatted URL of the presenter's target node when there is one. The label is rebuilt
 * whenever the presenter reports a change. createControl creates the label and registers this
 * object as the presenter's listener.
 */
package talvatra;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.jetbrains.annotations.NotNull;

public final class RevisionLabelProvider implements CompletionHandler {
  private final RepositoryBrowserModel context;
  private TextLabel label;

  public RevisionLabelProvider(@NotNull RepositoryBrowserModel context) {
    if (context == null) {
      throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", new Object[]{"0"}));
    } else {
      this.context = context;
    }
  }

  @Override
  public void onChanged() {
    this.updateText();
  }

  public Control createControl(Composite parent) {
    this.label = new TextLabel(parent);
    // Registers only after the label exists, then draws once so the label is filled before the
    // first change arrives.
    this.context.getState().getPresenter().addListener(this);
    this.updateText();
    return this.label.getControl();
  }

  private void updateText() {
    StringBuilder text = new StringBuilder();
    Long revision = this.context.getSelectedRevision();
    if (revision == null) {
      // A null revision means HEAD. For revision 120 with a node at trunk, the text reads
      // "Revision 120 of " followed by the formatted trunk URL. With no target node, only "HEAD"
      // or "Revision 120" remains.
      text.append("HEAD");
    } else {
      text.append("Revision ");
      text.append(revision);
    }

    RepoNode selNode = this.context.getState().getPresenter().getTarget();
    if (selNode != null) {
      SvnUrl fullEntryUrl = this.context.getCurrentUrl().appendPath(selNode.getPath());
      text.append(" of ");
      text.append(RevisionUrlFormatter.INSTANCE.formatUrl(fullEntryUrl));
    }

    this.label.setText(text.toString());
  }
}

/*
 * Provides the text of the copy-from column. A node's copy source is shown relative to the
 * selected path when it lies beneath that path, and otherwise as a formatted URL; the copy-from
 * revision follows in parentheses. Returns null until setModel is called, and for nodes that were
 * not copied.
 */
package talvatra;

import org.jetbrains.annotations.NotNull;

public final class RevisionLabelProvider2 extends TextColumn {

  private final UrlFormatter repositoryProvider;
  private RevisionBrowserModel model;

  public RevisionLabelProvider2(UrlFormatter repositoryProvider) {
    super(LogStrings2.getCopyFromLabel());
    this.repositoryProvider = repositoryProvider;
  }

  public String getText(@NotNull AbstractChangeNode revisionEntry) {
    final SvnUrl url = revisionEntry.getCopyFromUrl();
    if (url == null || model == null)  {
      return null;
    }

    final SvnUrl selectedUrl = model.getSelectedPath();

    String text;
    // For example, source /trunk/a/b under selection /trunk/a gives the display form of b,
    // followed by " (7)".
    if (selectedUrl.isAncestorOf(url)) {
      text = PathUtil.toDisplayPath(url.getPathRelativeTo(selectedUrl));
    } else {
      text = repositoryProvider.formatUrl(url);
    }

    text += " (" + revisionEntry.getCopyFromRevision() + ")";

    return text;
  }

  public void setModel(@NotNull RevisionBrowserModel model) {
    this.model = model;
  }

  @Override
  public String getText(@NotNull Object o) {
    return getText((AbstractChangeNode) o);
  }
}

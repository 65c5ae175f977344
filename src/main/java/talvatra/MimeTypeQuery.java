/*
 * Reads svn:mime-type at the working revision for each path in a cancellable progress loop and
 * feeds each value to a revision tracker. It passes the tracker's common value to the EDT action
 * that opens the dialog. When the values are inconsistent or the loop passes the item limit, that
 * value is null.
 */
package talvatra;

import java.util.List;

import org.apache.subversion.javahl.types.Revision;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

final class MimeTypeQuery implements PropertyQueryTask {
  final List paths;
  final ActionContext context;

  public MimeTypeQuery(@NotNull List paths, @NotNull ActionContext context) {
    super();
    if (paths == null) throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "0"));
    if (context == null) throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "1"));
    this.paths = paths;
    this.context = context;
  }

  @Override
  public EdtAction perform(ClientContext clientContext, ProgressScope progressScope, CancelToken cancelToken) {
    MimeType mimeType = this.queryMimeType(clientContext, progressScope, cancelToken);
    return new MimeTypeEdtAction(this, mimeType);
  }

  @Nullable
  private MimeType queryMimeType(ClientContext clientContext, ProgressScope progressScope, CancelToken cancelToken) {
    RevisionTracker tracker = new RevisionTracker();
    
    // give up after about 100 items
    int itemLimit = 100;

    final ProgressIterator progressIterator = new ProgressIterator(paths, progressScope, "Querying {0}");
    while (progressIterator.hasNext()) {
      CancellationChecker.check(cancelToken);
      tracker.setLocation(PropertyReader.getProperty(progressIterator
.nextEntry(), "svn:mime-type", Revision.WORKING, clientContext));
      // A null result is not replaced by a default, unlike in the EOL-style query, and opens the
      // dialog on the custom choice.
      if (!tracker.checkConsistent()) return null;
      // As in the other queries, the 102nd path ends the loop with null.
      if (itemLimit < 0) return null;
      itemLimit -= 1;
    }

    return tracker.getCommon();
  }
}

/*
 * Reads svn:executable at the working revision for each path in a cancellable progress loop. It
 * passes the common value to an EDT action that opens the dialog. For mixed items, an empty list
 * or too many paths, that value is null.
 */
package talvatra;

import java.util.List;

import org.apache.subversion.javahl.types.Revision;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

final class ExecutablePropertyQuery implements PropertyQueryTask {
  final List paths;
  final ProjectContext context;

  public ExecutablePropertyQuery(@NotNull List paths, @NotNull ActionContext context) {
    super();
    if (paths == null) throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "0"));
    if (context == null) throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "1"));
    this.paths = paths;
    this.context = context;
  }

  @Override
  public EdtAction perform(ClientContext clientContext, ProgressScope progressScope, CancelToken cancelToken) {
    // Unlike the EOL-style query, there is no default here; a null value is passed on and shows as
    // non-executable.
    final Boolean executable = queryExecutable(clientContext, progressScope, cancelToken);
    return new ExecutablePropertyEdtAction(this, executable);
  }

  @Nullable
  private Boolean queryExecutable(ClientContext clientContext, ProgressScope progressScope, CancelToken cancelToken) {
    ExecutablePropertyAccumulator accumulator = new ExecutablePropertyAccumulator();
    
    // give up after about 100 items
    int itemLimit = 100;
    
    final ProgressIterator progressIterator = new ProgressIterator(paths, progressScope, "Querying {0}");
    while (progressIterator.hasNext()) {
      CancellationChecker.check(cancelToken);
      accumulator.addEntry(PropertyReader.getProperty(progressIterator.nextEntry(), "svn:executable", Revision.WORKING, clientContext));
      if (!accumulator.advance()) return null;
      // As in the EOL-style query, the counter is checked before it is decremented, so the 102nd
      // path returns null.
      if (itemLimit < 0) return null;
      itemLimit -= 1;
    }

    return accumulator.getExecutable();
  }
}

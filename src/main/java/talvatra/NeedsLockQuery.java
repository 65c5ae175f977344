/*
 * Toggles svn:needs-lock over a list of locations based on the first non-null one: the query reads
 * that property at the working revision off the EDT, then the EDT runs a property change for the
 * whole list.
 */
package talvatra;

import java.util.List;

import org.apache.subversion.javahl.types.Revision;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

final class NeedsLockQuery implements PropertyQueryTask {

  final List/*<RepositoryLocation>*/ files;
  final ActionContext context;

  public NeedsLockQuery(
    @NotNull final List/*<RepositoryLocation>*/ files,
    @NotNull final ActionContext context) {
    this.files = files;
    this.context = context;
  }

  @Override
  public EdtAction perform(final ClientContext clientContext, final ProgressScope progressScope, final CancelToken cancelToken) {

    final Boolean needsLock = queryNeedsLock(clientContext, progressScope, cancelToken);
    return new EdtAction() {
      @Override
      public void runInEdt(@NotNull final DialogDisplayer context) {
        // Identity comparison works because queryNeedsLock returns only the Boolean constants or
        // null: property absent gives FALSE and value "*", present gives TRUE and null, and no
        // non-null location gives null and null.
        final String propValue = Boolean.FALSE == needsLock ? "*" : null;
        final FixedValueSetTask propertyChange = new FixedValueSetTask(files,
            "svn:needs-lock", propValue, false);
        // The runInEdt parameter named context hides the field, hence the qualified access.
        ChangeExecutor.execute(NeedsLockQuery.this.context, propertyChange, MessageCatalog.get(LockTexts.getLockTitle()));
      }
    };
  }

  @Nullable
  private Boolean queryNeedsLock(final ClientContext clientContext,
      final ProgressScope progressScope, final CancelToken cancelToken)
  {
    // Checks cancellation before each entry, skips null entries and stops at the first real one.
    final ProgressIterator progressIter = new ProgressIterator(this.files, progressScope, "Querying {0}");
    while (progressIter.hasNext()) {
      CancelException.checkCancelled(cancelToken);
      final RepositoryLocation file = progressIter.nextEntry();
      if (file == null) {
        continue;
      }
      return (PropertyReader.getProperty(file,
          "svn:needs-lock", Revision.WORKING, clientContext) != null)
          ? Boolean.TRUE : Boolean.FALSE;
    }
    return null;
  }
}

/*
 * A task that opens a compare of a file's base and working-copy properties. perform checks for
 * cancellation and builds a PropertyDiffCollector from two RevisionPropertySource objects at BASE
 * and WORKING. When the properties are equal, it asks for confirmation before applying the
 * changes. It returns null on every path.
 */
package talvatra;

import java.io.File;

import org.apache.subversion.javahl.types.Revision;
import org.jetbrains.annotations.Nullable;

public final class ShowPropertiesAction implements PropertyQueryTask {

  private final RepositoryLocation entry;
  private final DialogDisplayer parent;
  private final ItemRevision clientContext;
  private final CompareContext compareContext;
  private final WindowFactoryApi propertyTool;

  public ShowPropertiesAction(final RepositoryLocation entry, final DialogDisplayer parent, final ItemRevision clientContext, final CompareContext compareContext,
                              final WindowFactoryApi propertyTool){
    this.entry = entry;
    this.parent = parent;
    this.clientContext = clientContext;
    this.compareContext = compareContext;
    this.propertyTool = propertyTool;
  }

  @Override
  public EdtAction perform(final ClientContext context, final ProgressScope scope, final CancelToken credentials2) {
    // Runs before any property is read.
    CancelException.check(credentials2, true);

    final PropertyDiffCollector pi = buildPropertyDiff(entry);
    if (pi == null) {
      return null;
    }

    // With equal properties the user may still choose Open. Declining returns without applying
    // anything.
    if (pi.isEqual() && !MessageDialogs.confirm("Show Changes", "The properties are equal. Shall the property compare be opened anyway?",
        "There is no file content to show.", "Open", false, parent)) {
      return null;
    }
    pi.applyChanges();
    return null;
  }

  @Nullable
  private PropertyDiffCollector buildPropertyDiff(final RepositoryLocation entry) {
    // Both sources stay null for a null entry or when FileChecker rejects the file.
    // PropertyDiffCollector.create then gets nulls and may return null.
    KeywordSource baseSource = null;
    KeywordSource workingSource = null;
    if (entry != null) {
      final File file = entry.getFile();
      if (FileChecker.check(file, entry.isRoot())) {
        baseSource = new RevisionPropertySource(file, Revision.BASE, clientContext);
        workingSource = new RevisionPropertySource(file, Revision.WORKING, clientContext);
      }
    }

    return PropertyDiffCollector.create(baseSource, workingSource, "Base Properties", "Working Copy Properties", compareContext, propertyTool, parent);
  }

}

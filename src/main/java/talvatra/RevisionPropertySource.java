/*
 * A keyword source for one file at one fixed revision. Each getKeywords call fetches that file's
 * properties again through ContextKeys, and the result may be null.
 */
package talvatra;

import java.io.File;
import java.util.Set;

import org.apache.subversion.javahl.types.Revision;
import org.jetbrains.annotations.Nullable;

final class RevisionPropertySource implements KeywordSource {

  private final File file;
  private final Revision revision;
  private final ItemRevision context;

  public RevisionPropertySource(final File file, final Revision revision, final ItemRevision context){
    this.file = file;
    this.revision = revision;
    this.context = context;
  }

  @Override
  @Nullable
  public Set getKeywords() {
    return ContextKeys.fetchProperties(file, revision, context);
  }
}

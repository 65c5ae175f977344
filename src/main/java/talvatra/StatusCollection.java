/*
 * Reports the added, conflicted and copied paths gathered by a status walk. report merges them
 * into one list, sorts it with PathComparator8, then reads working-copy info for each path with
 * one fresh client. Added paths get a copy source and revision, conflicted paths get conflict
 * data, and paths in the copies map get a revision. A path reaches the callback only when at least
 * one of those three values is set.
 */
package talvatra;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.subversion.javahl.SubversionException;
import org.apache.subversion.javahl.types.Info;
import org.apache.subversion.javahl.types.NodeKind;
import org.jetbrains.annotations.NotNull;

public class StatusCollection {

  private final File root;

  private final Set added;
  private final Set conflicted;

  private final Map copies;

  private final ClientFactory client;
  private final RepositoryInfo infoFactory;

  StatusCollection(File root,
                   Set added, Set conflicted, Map copies,
                   ClientFactory client, RepositoryInfo infoFactory) {
    this.root = root;
    this.added = added;
    this.conflicted = conflicted;
    this.copies = copies;
    this.client = client;
    this.infoFactory = infoFactory;
  }

  public void report(boolean includeAdded, @NotNull StatusCallback3 statusCallback) throws SubversionException {
    // Added paths join only when includeAdded is set; conflicted and copied paths always do.
    List<RepoPath> entries = new ArrayList<>();

    if (includeAdded)
      entries.addAll(added);

    entries.addAll(conflicted);
    entries.addAll(copies.keySet());

    Collections.sort(entries, PathComparator8.INSTANCE);

    TalvaTraClient svnClient = client.createClient();

    for (RepoPath entry : entries) {
      long rev = 0;
      String copyFrom = null;
      boolean isDirectory = false;

      // A plain add with no copy source leaves copyFrom null, so it is reported only if a later
      // branch supplies a value.
      if (includeAdded && added.contains(entry)) {
        try {
          Info info = svnClient.getInfo(new File(root, entry.getPath()));
          rev = info.getCopyFromRev();
          copyFrom = info.getCopyFromUrl();

          isDirectory = info.getKind() == NodeKind.dir;
        } catch (SubversionException ex) {
          // A path that no longer exists keeps its default values and is skipped below; any other
          // library error aborts the whole report.
          if (!ConflictException.isNodeNotFound(ex))
            throw ex;
        }
      }


      ConflictInfo2 conflict = null;
      if (conflicted.contains(entry)) {
        try {
          Info info = svnClient.getInfo(new File(root, entry.getPath()));
          conflict = ConflictInfo2.of(info.getConflicts());

          isDirectory = info.getKind() == NodeKind.dir;
        } catch (SubversionException ex) {
          if (!ConflictException.isNodeNotFound(ex))
            throw ex;
        }
      }

      Long lockRev = null;

      if (copies.containsKey(entry)) {
        // Values in the copies map must be ExternalsEntry. Their revision becomes the entry's lock
        // revision, and such entries are reported as files, overriding any kind found above.
        lockRev = ((ExternalsEntry)copies.get(entry)).getRevision();
        isDirectory = false;
      }

      if (copyFrom != null || conflict != null || lockRev != null)
        statusCallback.onEntry(new StatusEntry(root, entry, isDirectory, rev, copyFrom, conflict, infoFactory, lockRev));
    }
  }
}

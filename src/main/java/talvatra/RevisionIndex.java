/*
 * List of distinct (path, revision) entries kept sorted in ENTRY_ORDER. It is used to find the
 * first revision in a range whose path covers a given path. add skips duplicates and re-sorts
 * after every insertion, so findRevision can stop at the first revision past the range.
 */
package talvatra;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

import org.jetbrains.annotations.Nullable;

final class RevisionIndex {

  private static final Comparator ENTRY_ORDER = new RevisionEntryComparator();

  private final List entries = new ArrayList();

  public RevisionIndex() {
  }

  /**
   * Scans the entries in order over the half-open range [rangeStart, rangeEnd). For example, the
   * range 5 to 10 skips revision 4, checks revisions 5 through 9, and returns null on reaching 10.
   * Within the range, the first entry whose path covers the given path supplies the result.
   */
  @Nullable
  public Long findRevision(RepoPath repoPath, long rangeStart, long rangeEnd) {
    for (Iterator iterator = entries.iterator(); iterator.hasNext();) {
      final Revision2 entry = (Revision2) iterator.next();
      final long revision = entry.getRevision();
      if (revision < rangeStart) {
        continue;
      }
      else if (revision >= rangeEnd) {
        return null;
      }
      else {
        final RepoPath repoPath2 = entry.getPath();
        if (repoPath2.covers(repoPath)) {
          return new Long(entry.getRevision());
        }
      }
    }
    return null;
  }

  /**
   * True when an entry holds the path of the given url at exactly the given revision; false for a
   * null url.
   */
  public boolean contains(@Nullable SvnUrl url, long revision) {
    return url != null && entries.contains(new Revision2(url.getPath(), revision));
  }

  public void add(RepoPath path, long revision) {
    final Revision2 entry = new Revision2(path, revision);
    // Duplicates are detected through Revision2 equality and are ignored.
    if (entries.contains(entry)) {
      return;
    }
    entries.add(entry);
    Collections.sort(entries, ENTRY_ORDER);
  }
}

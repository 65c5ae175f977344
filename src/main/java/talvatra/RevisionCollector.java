/*
 * Receives log entries and groups copies into a map of RevisionNode2 keyed by entry revision. For
 * each entry it scans the changed paths. A copy whose target sits directly under path and whose
 * source is an ancestor of prefix adds the target's peg revision spec to that revision's node.
 * Once path itself is found copied from another URL, that entry and every later one are ignored.
 */
package talvatra;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;

final class RevisionCollector implements EntryConsumer {

  private final SvnUrl root;
  private final SvnUrl path;
  private final SvnUrl prefix;
  private final Map nodes;
  /**
   * Set once path itself is seen as a copy from another URL. It is never reset, so the collector
   * ignores all later entries.
   */
  private boolean aborted;

  public RevisionCollector(@NotNull SvnUrl root, @NotNull SvnUrl path, @NotNull SvnUrl prefix, @NotNull Map nodes) {
    this.root = root;
    this.path = path;
    this.prefix = prefix;
    this.nodes = nodes;
  }

  @Override
  public void accept(VisitTarget visit) {
    if (aborted) {
      return;
    }

    LogEntry2 entry = new LogEntry2(visit, root);
    List changes = entry.getChanges();
    for (Iterator iter = changes.iterator(); iter.hasNext(); ) {
      PathChange change = (PathChange)iter.next();
      // the path itself was copied from elsewhere: stop collecting
      if (change.getUrl().equals(path) && change.getCopyUrl() != null && ! change.getCopyUrl().equals(path)) {
        aborted = true;
        break;
      }

      SvnUrl mergeSource = change.getCopyUrl();
      if (mergeSource == null) {
        continue;
      }

      SvnUrl mergeTarget = change.getUrl();

      if (mergeTarget.getParent().equals(path) && mergeSource.isAncestorOf(prefix)) {
        // Looks up and stores under the entry's own revision, so copies in one entry share a node.
        RevisionNode2 mergeBaton = (RevisionNode2)nodes.get(new Long(entry.getRevision()));
        if (mergeBaton == null) {
          mergeBaton = new RevisionNode2(entry, null, false);
          nodes.put(new Long(entry.getRevision()), mergeBaton);
        }

        mergeBaton.addSource(mergeTarget.getPegRevisionSpec());
      }
    }
  }
}

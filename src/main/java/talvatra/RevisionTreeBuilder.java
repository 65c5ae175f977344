/*
 * Turns log entries into RevisionNode trees while following the repository and peer URLs back
 * through copies. Each node is built against the builder's current URLs. After an entry's node is
 * built, the URLs switch to any copy sources the entry records, so later entries are matched
 * against the older paths and the order of calls matters. buildTrees sorts the entries with
 * RevisionComparator(true) and makes each a depth-0 root, while RevisionWalker uses buildRoot and
 * getRoot one entry at a time.
 */
package talvatra;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import org.jetbrains.annotations.Nullable;

final class RevisionTreeBuilder {
  private SvnUrl repository;
  private SvnUrl peerRepository;
  private RevisionNode root;

  public static List buildTrees(final List entries, final LogRequest request) {
    final List sorted = new ArrayList(entries);
    Collections.sort(sorted, new RevisionComparator(true));

    final RevisionTreeBuilder result = new RevisionTreeBuilder(request.getRepoInfo().getUrl(), request.getPeerUrl());

    final List roots = new ArrayList();

    for (final Iterator it = sorted.iterator(); it.hasNext(); ) {
      final LogEntry2 entry = (LogEntry2) it.next();
      roots.add(result.buildNode(entry, false, null, 0));
    }

    return roots;
  }

  public RevisionTreeBuilder(final SvnUrl repository, final SvnUrl peerRepository) {
    this.repository = repository;
    this.peerRepository = peerRepository;
  }

  public void buildRoot(final LogEntry2 logEntry) {
    root = buildNode(logEntry, false, null, 0);
  }

  public RevisionNode getRoot() {
    return root;
  }

  private RevisionNode buildNode(final LogEntry2 entry, final boolean peer, @Nullable final RevisionNode parent, final int depth) {
    final List changes = entry.getChanges();
    boolean repositoryChange = false;
    for (final Iterator it = changes.iterator(); it.hasNext(); ) {
      final PathChange change = (PathChange) it.next();
      // A node is marked matched when any change path lies under the current repository URL; the
      // first hit ends the search.
      if (repository.isAncestorOf(change.getUrl())) {
        repositoryChange = true;
        break;
      }
    }

    // Nested child entries are built with peer set, so their nodes carry null repository and peer
    // URLs.
    final RevisionNode node = new RevisionNode(peer ? null : this.repository, peer ? null : this.peerRepository, entry, repositoryChange, parent, depth);
    for (final Iterator it = entry.getChildren().iterator(); it.hasNext(); ) {
      final LogEntry2 child = (LogEntry2) it.next();
      // Children are built before this entry's copy lookup, and each child's own lookup can
      // already move the builder's URLs.
      node.addChild(buildNode(child, true, node, depth + 1));
    }

    // follow copies so that older entries are matched against their former URLs
    final CopyUrlMap copies = new CopyUrlMap(entry);
    final LockInfo localRef = copies.lookupCopy(this.repository);
    SvnUrl remoteRef = null;
    if (localRef != null) {
      remoteRef = localRef.getUrl();
    }
    // Without a recorded copy of the current URL, the repository stays unchanged; the peer URL
    // follows the same rule below.
    if (remoteRef != null) {
      this.repository = remoteRef;
    }

    final LockInfo description = copies.lookupCopy(this.peerRepository);
    this.peerRepository = ((description != null) ? description.getUrl() : this.peerRepository);

    return node;
  }
}

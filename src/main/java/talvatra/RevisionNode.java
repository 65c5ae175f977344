/*
 * A node of the revision tree built by RevisionTreeBuilder. It wraps one log entry with the
 * repository and peer URLs in force when it was built, its parent, its depth and whether the entry
 * changed something under the repository. Children are added only through addChild during building
 * and are handed out read-only. The static helpers look at an entry's path changes: isCopy checks
 * for a deletion of the node's own URL, effectiveRevision steps one revision back in that case,
 * and findEarliest picks the minimum by LogNodeComparator.
 */
package talvatra;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class RevisionNode implements LogNodeProvider, RevisionItem, PropertyHolder {
  private final SvnUrl repository;
  private final SvnUrl peerRepository;
  private final LogEntry2 node;
  private final boolean matched;
  private final RevisionNode parent;
  private final int depth;

  private List children;

  private PropertySet properties;

  public static long effectiveRevision(final RevisionItem node) {
    final LogEntry2 entry = node.getRevision();

    // for such an entry the revision before it is used
    if (isCopy(node)) {
      // Example: an entry at revision 120 that deletes the node's URL yields 119.
      return entry.getRevision() - 1;
    }

    return entry.getRevision();
  }

  public static boolean isCopy(final RevisionItem node) {
    final LogEntry2 entry = node.getRevision();
    final SvnUrl url = node.getRepository();

    for (final Iterator it = entry.getChanges().iterator(); it.hasNext(); ) {
      final PathChange change = (PathChange) it.next();
      // URL equality is exact, so a deletion of a parent or child URL does not count.
      if (change.getUrl().equals(url) && change.getAction() == ChangeAction.DELETED) {
        return true;
      }
    }

    return false;
  }

  @Nullable
  public static RevisionNode findEarliest(final Collection nodes) {
    // An empty collection gives null instead of the exception Collections.min would throw.
    if (nodes.isEmpty()) {
      return null;
    }

    // Of several nodes with the lowest revision, the first one is returned.
    return (RevisionNode) Collections.min(nodes, new LogNodeComparator());
  }

  public RevisionNode(@Nullable final SvnUrl repository, @Nullable final SvnUrl peerRepository, final LogEntry2 node, final boolean matched, @Nullable final RevisionNode parent, final int depth) {
    // Each node starts with a PropertySet built from four nulls until setProperties replaces it.
    properties = new PropertySet(null, null, null, null);
    this.repository = repository;
    this.peerRepository = peerRepository;
    this.node = node;
    this.matched = matched;
    this.parent = parent;
    this.depth = depth;
  }

  @Override
  @Nullable
  public SvnUrl getRepository() {
    return repository;
  }

  @Override
  public LogEntry2 getRevision() {
    return node;
  }

  @Override
  public String toString() {
    return repository + "@" + node.getRevision();
  }

  @Override
  public PropertySet getProperties() {
    return properties;
  }

  @Nullable
  public SvnUrl getPeerRepository() {
    return peerRepository;
  }

  @Nullable
  public RevisionNode getParent() {
    return parent;
  }

  public int getDepth() {
    return depth;
  }

  @NotNull
  public List getChildren() {
    // Children stay null until the first addChild; callers get an unmodifiable view or an empty
    // list, never null.
    final List children = (this.children != null) ? Collections.<RevisionNode>unmodifiableList(this.children) : Collections.<RevisionNode>emptyList();
    return children;
  }

  public int getChildCount() {
    return node.getChanges().size();
  }

  public boolean isMatched() {
    return matched;
  }

  public void setProperties(final PropertySet properties) {
    this.properties = properties;
  }

  void addChild(@NotNull final RevisionNode revisionNode) {
    if (children == null) {
      children = new ArrayList();
    }
    children.add(revisionNode);
  }
}

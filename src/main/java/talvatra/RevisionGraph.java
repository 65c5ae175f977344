/*
 * Immutable lookup over the laid-out GraphNode list from RevisionGraphBuilder. The constructor
 * builds two indexes once. The first maps each node's own revision, and each folded BranchEntry
 * revision, to the owning node. The second is an ordered multi-index from repository path to all
 * those revisions. findNode and getEntry read the map, while findNodeAtOrBefore combines both
 * indexes.
 */
package talvatra;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class RevisionGraph {
  private final RevisionGraphInput graph;
  private final List nodes;
  private final Map nodesByRevision;
  private final MultiIndex nodeIndex;

  public RevisionGraph(@NotNull RevisionGraphInput graph, @NotNull List nodes) {
    this.graph = graph;
    this.nodes = nodes;
    // A folded branch revision maps to the node it was folded into, so looking it up returns that
    // node.
    nodesByRevision = fillRevisionMap(nodes, new HashMap());
    nodeIndex = fillIndex(nodes, MultiIndex.createOrdered());
  }

  public RevisionGraphInput getGraph() {
    return graph;
  }

  public GraphElement getEntry(Revision2 revision) {
    return (GraphElement) nodesByRevision.get(revision);
  }

  @NotNull
  public List getNodes() {
    // Returns a copy; getNodeList hands out the builder's list itself.
    return new ArrayList(nodes);
  }

  @NotNull
  List getNodeList() {
    return nodes;
  }

  @Nullable
  GraphNode findNode(Revision2 revision) {
    return (GraphNode) nodesByRevision.get(revision);
  }

  @Nullable
  public GraphNode findNodeAtOrBefore(@NotNull Revision2 revision) {
    // Candidates are the indexed revisions on the same path. After sorting by RevisionOrder and
    // reversing, the first whose number does not exceed the request wins, e.g. a reversed list 12,
    // 7, 3 with a request for 10 returns the node of 7. If no candidate qualifies, the result is
    // null.
    List revisions = new ArrayList(nodeIndex.get(revision.getPath()));
    Collections.sort(revisions, RevisionOrder.INSTANCE);
    Collections.reverse(revisions);
    for (Iterator iterator = revisions.iterator(); iterator.hasNext();) {
      Revision2 revision2 = (Revision2) iterator.next();
      if (revision2.getRevision() <= revision.getRevision()) {
        return (GraphNode) nodesByRevision.get(revision2);
      }
    }
    return null;
  }

  @NotNull
  public MultiIndex getIndex() {
    return nodeIndex;
  }

  private static Map fillRevisionMap(List nodes, Map m) {
    for (Iterator iterator = nodes.iterator(); iterator.hasNext();) {
      GraphNode node = (GraphNode) iterator.next();
      m.put(node.getPath(), node);
      List branches = node.getChildItems();
      for (Iterator iterator1 = branches.iterator(); iterator1.hasNext();) {
        BranchEntry principal = (BranchEntry) iterator1.next();
        m.put(principal.getRevision(), node);
      }
    }

    return m;
  }

  private static MultiIndex fillIndex(@NotNull List nodes, MultiIndex m) {
    for (Iterator iterator = nodes.iterator(); iterator.hasNext();) {
      GraphNode node = (GraphNode) iterator.next();
      Revision2 revision = node.getPath();
      m.put(revision.getPath(), revision);
      List branches = node.getChildItems();
      for (Iterator iterator1 = branches.iterator(); iterator1.hasNext();) {
        BranchEntry principal = (BranchEntry) iterator1.next();
        m.put(principal.getRevision().getPath(), principal.getRevision());
      }
    }

    return m;
  }
}

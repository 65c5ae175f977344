/*
 * Turns a tree of RevisionGraphInput nodes into a laid-out list of GraphNode objects. layoutNodes
 * fixes the order of steps: collect and order the inputs, drop nodes outside visiblePaths, fold
 * branch and tag creations into the node they were copied from, build GraphNode objects with
 * parent and branch-source links, attach merge links, then lay out and check the list.
 * linkBranches yields the map of surviving inputs to folded BranchEntry lists that createNodes
 * consumes. findSourceEntry decides whether a node counts as such a creation.
 */
package talvatra;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

final class RevisionGraphBuilder {
  /**
   * Read once at class load; when the setting is false, linkBranches folds nothing even with
   * mergeInfo present.
   */
  private static final boolean INLINE_BRANCHES = (new GraphSettings()).isEnabled();

  private final SvnUrl location;
  private final LayoutMapping mergeInfo;
  private final boolean inlineBranches;
  private final boolean includeUnmerged;
  private final PathResolver2 pathResolver;
  private final Set visiblePaths;

  public RevisionGraphBuilder(@NotNull SvnUrl location, @Nullable LayoutMapping mergeInfo, boolean inlineBranches, boolean includeUnmerged, @NotNull PathResolver2 pathResolver, Set visiblePaths) {
    this.location = location;
    this.mergeInfo = mergeInfo;
    this.inlineBranches = inlineBranches;
    this.includeUnmerged = includeUnmerged;
    this.pathResolver = pathResolver;
    this.visiblePaths = visiblePaths;
  }

  /** Whether a node on a new path is linked to the last node seen on that path. */
  boolean isInlineBranches() {
    return inlineBranches;
  }

  @NotNull
  public RevisionGraph buildGraph(@NotNull RevisionGraphInput rootInput, @Nullable LinkProvider linkProvider) {
    return new RevisionGraph(rootInput,
        layoutNodes(rootInput, linkProvider));
  }

  @NotNull
  private List layoutNodes(@NotNull RevisionGraphInput rootInput, @Nullable LinkProvider linkProvider) {
    List nodes = RevisionGraphInput.collect(rootInput);
    GraphUtils.orderNodes(nodes);
    Map filteredNodes = linkBranches(filterNodes(nodes));
    LayoutParams layoutParameters = new LayoutParams(0x7fffffff, 0, false);
    GraphLayout graphLayout = new GraphLayout(new NodeOrder(), layoutParameters, new BuilderCallbacks(this));
    List layoutNodes = createNodes(filteredNodes);
    applyLinks(layoutNodes, linkProvider);
    NodeList list = new NodeList(new NodeOrder());
    GraphNode node;
    // Each node is added in the update clause after it is assigned, so the NodeList holds
    // layoutNodes' order, which the check after layout compares against.
    for (Iterator iterator = layoutNodes.iterator(); iterator.hasNext(); list.add(node)) {
      node = (GraphNode) iterator.next();
    }

    graphLayout.layout(list);
    // Layout must neither reorder nor drop nodes: its list must equal the returned list element by
    // element.
    Preconditions.check(list.getItems().equals(layoutNodes));
    (new Sanity(new NodeOrder())).check(list.getItems());
    return layoutNodes;
  }

  @NotNull
  private List filterNodes(@NotNull List nodes) {
    List filteredNodes = new ArrayList();
    Set whiteList = new HashSet();
    for (Iterator iterator = nodes.iterator(); iterator.hasNext();) {
      RevisionGraphInput node = (RevisionGraphInput) iterator.next();
      BranchItem p = pathResolver.resolveItem(node);
      // A node is kept when its resolved branch item is visible, or when a kept child already
      // whitelisted it as a parent; a parent is rescued only if it comes after that child in the
      // list.
      if (visiblePaths.contains(p) || whiteList.contains(node)) {
        filteredNodes.add(node);
        if (node.getParent() != null) {
          whiteList.add(node.getParent());
        }
      }
    }

    return filteredNodes;
  }

  @NotNull
  private Map linkBranches(@NotNull List nodes) {
    // Maps each kept node to every child it reports; folding later removes edges from it.
    MultiIndex index = MultiIndex.create();
    Object iterator = nodes.iterator();
    while (((Iterator) (iterator)).hasNext()) {
      RevisionGraphInput node = (RevisionGraphInput) ((Iterator) (iterator)).next();
      List children = node.getChildren();
      Iterator iterator1 = children.iterator();
      while (iterator1.hasNext()) {
        RevisionGraphInput child = (RevisionGraphInput) iterator1.next();
        index.put(node, child);
      }
    }

    Map sourceEntries = new HashMap();
    Iterator iterator2 = nodes.iterator();
    do {
      if (!iterator2.hasNext()) {
        break;
      }
      RevisionGraphInput node = (RevisionGraphInput) iterator2.next();
      sourceEntries.put(node, new ArrayList(0));
    } while (true);
    if (mergeInfo != null) {
      // fold branch/tag creations into the entries of the node they were copied from
      Collections.reverse(nodes);
      iterator2 = nodes.iterator();
      do {
        if (!iterator2.hasNext()) {
          break;
        }
        RevisionGraphInput node = (RevisionGraphInput) iterator2.next();
        if (!sourceEntries.containsKey(node)) {
          // A node already removed was a child of a folded node, and containsHidden confirmed
          // those children visible.
          Preconditions.check(node.isVisible());
        } else {
          RevisionGraphInput parent = node.getParent();
          if (parent != null) {
            Set children = index.get(node);
            if (!containsHidden(children)) {
              BranchEntry entry = findSourceEntry(mergeInfo, node);
              // Folding also needs the node unmerged, the setting on, and either a tag or
              // includeUnmerged.
              if (entry != null && !node.isMerged() && RevisionGraphBuilder.INLINE_BRANCHES &&
                  (entry.isTag() || includeUnmerged)) {
                List parentEntries = (List) Preconditions.checkNotNull(sourceEntries.get(parent));
                parentEntries.add(entry);
                // Entries the node absorbed from its own folded children move up with it, so a
                // chain collapses into the nearest kept ancestor.
                parentEntries.addAll((Collection) sourceEntries.get(node));
                sourceEntries.remove(node);
                for (Iterator iterator3 = children.iterator(); iterator3.hasNext(); sourceEntries.remove(iterator3.next()));
                // The folded node leaves the parent's child set, so the parent's own
                // containsHidden check no longer sees it.
                index.remove(parent, node);
              }
            }
          }
        }
      } while (true);
    }
    // Keys are the inputs that become graph nodes, and values are the BranchEntry lists folded
    // into each; without mergeInfo every list stays empty.
    return sourceEntries;
  }

  private List createNodes(Map nodes) {
    List entryNodes = new ArrayList(nodes.keySet());
    GraphUtils.orderEntries(entryNodes);
    Map pathNodes = mapByPath(entryNodes);
    Map lastNode = new HashMap();
    Map nodeMap = new HashMap();
    List resultNodes = new ArrayList();
    for (Iterator iterator = entryNodes.iterator(); iterator.hasNext();) {
      RevisionGraphInput node = (RevisionGraphInput) iterator.next();
      RepoPath pathInVersion = node.getRevision().getPath();
      // A node is visible when PathResolver2.resolve finds a result for its path under location.
      boolean visible = PathResolver2.resolve(node.getLogEntry(), pathInVersion, location) != null;
      RevisionGraphInput parent = node.getParent();
      Revision2 source = null;
      // An explicit copy source wins. Otherwise a node with a parent continues its own path one
      // revision earlier, e.g. /trunk at 42 gets /trunk at 41; a root with no copy source gets
      // none.
      if (node.getSourceRevision() != null) {
        source = node.getSourceRevision();
        Revision2 sourceNodePath2 = parent.getRevision();
      } else if (parent != null) {
        source = new Revision2(node.getRevision().getPath(), node.getRevision().getRevision() - 1L);
        Revision2 sourceNodePath = parent.getRevision();
      }
      BranchItem p = pathResolver.resolveItem(node);
      List pathEntries = new ArrayList();
      // mapByPath keeps the last node per path in this order, so only that node gets its own
      // branch item as its first path entry.
      if (pathNodes.get(pathInVersion) == node) {
        pathEntries.add(p);
      }
      pathEntries.addAll((Collection) nodes.get(node));
      GraphNode graphNode = new GraphNode(node, location.appendPath(pathInVersion), source, visible, (List) nodes.get(node), pathEntries, p);
      nodeMap.put(node, graphNode);
      resultNodes.add(graphNode);
      if (parent != null) {
        // nodeMap holds only nodes built earlier in this loop, so orderEntries decides whether the
        // parent is found.
        graphNode.setParent((GraphNode) nodeMap.get(parent));
      }
      // lastNode is updated after this check, so it names an earlier node on the same path.
      if (inlineBranches && parent != null && !parent.getRevision().getPath().equals(node.getRevision().getPath())) {
        RevisionGraphInput sourceNode = (RevisionGraphInput) lastNode.get(pathInVersion);
        if (sourceNode != null) {
          graphNode.addBranchSource((GraphNode) nodeMap.get(sourceNode));
        }
      }
      lastNode.put(pathInVersion, node);
    }

    Collections.reverse(resultNodes);
    return resultNodes;
  }

  private void applyLinks(@NotNull List nodes, @Nullable LinkProvider linkProvider) {
    // Without a provider, nodes get no merge infos and no merge edges.
    if (linkProvider == null) {
      return;
    }
    MultiIndex revToNodes = MultiIndex.create();
    Iterator iterator = nodes.iterator();
    while (iterator.hasNext()) {
      GraphNode node = (GraphNode) iterator.next();
      node.setMergeInfos(linkProvider.linksFor(node));
      revToNodes.put(node.getRepository(), node);
    }
    iterator = linkProvider.getLinks().iterator();
    while (iterator.hasNext()) {
      Link link = (Link) iterator.next();
      // Each link joins every from-node with every to-node, e.g. two and three give six addMerge
      // calls; a key with no nodes adds nothing.
      Iterator fromNodes = revToNodes.get(link.getFrom()).iterator();
      while (fromNodes.hasNext()) {
        GraphNode fromNode = (GraphNode) fromNodes.next();
        Iterator toNodes = revToNodes.get(link.getTo()).iterator();
        while (toNodes.hasNext()) {
          GraphNode toNode = (GraphNode) toNodes.next();
          fromNode.addMerge(toNode);
        }
      }
    }
  }

  /**
   * An empty set gives false.
   */
  private static boolean containsHidden(Set nodes) {
    Iterator iterator = nodes.iterator();
    do {
      if (!iterator.hasNext()) break;
      RevisionGraphInput node = (RevisionGraphInput) iterator.next();
      if (!node.isVisible()) {
        return true;
      }
    } while (true);
    return false;
  }

  private Map mapByPath(List inputNodes) {
    Map pathMap = new HashMap();
    Iterator nodesIt = inputNodes.iterator();
    while (nodesIt.hasNext()) {
      RevisionGraphInput node = (RevisionGraphInput) nodesIt.next();
      pathMap.put(node.getRevision().getPath(), node);
    }

    return pathMap;
  }

  @Nullable
  private BranchEntry findSourceEntry(LayoutMapping mergeInfo, RevisionGraphInput rootInput) {
    RevisionGraphInput parent = rootInput.getParent();
    // A node without a parent was copied from nothing and yields no entry.
    if (parent == null) {
      return null;
    }
    RepoPath path = rootInput.getRevision().getPath();
    LayoutLocation location = mergeInfo.locate(this.location.appendPath(path));
    if (location == null || location.getType() != LayoutType.TAG && location.getType() != LayoutType.BRANCH) {
      return null;
    }
    boolean rootMode = false;
    boolean branchesMode = false;
    for (Iterator iterator = rootInput.getLogEntry().getChanges().iterator(); iterator.hasNext(); ) {
      PathChange linesOrChar = (PathChange) iterator.next();
      SvnUrl svnUrl = linesOrChar.getUrl();
      LayoutLocation sourceLocation = mergeInfo.locate(svnUrl);
      // Each changed URL must be a layout root (rootMode), lie under tags or branches
      // (branchesMode), or be a located path that the node's remainder does not start with; an
      // unlocated URL or a matching prefix returns null.
      if (sourceLocation != null && sourceLocation.getRemainder().isRoot()) {
        rootMode = true;
      } else if (mergeInfo.isInTags(svnUrl) || mergeInfo.isInBranches(svnUrl)) {
        branchesMode = true;
      } else if (sourceLocation == null || location.getRemainder().startsWith(sourceLocation.getRemainder())) {
        return null;
      }
    }

    if (!rootMode && !branchesMode) {
      return null;
    }
    if (rootMode) {
      // In root mode the parent's remainder within its own layout location must equal the node's.
      LayoutLocation layoutLocation = mergeInfo.locate(this.location.appendPath(parent.getRevision().getPath()));
      if (layoutLocation == null || !location.getRemainder().equals(layoutLocation.getRemainder())) {
        return null;
      }
    }
    List childList = new ArrayList(rootInput.getChildren());
    GraphUtils.orderEntries(childList);
    Long deadRev = null;
    // A visible node's own revision number becomes the dead revision; otherwise the loop decides,
    // e.g. visible same-path children at 15 and 9 give 9, and none leaves null, so the label shows
    // no DEAD.
    if (rootInput.isVisible()) {
      deadRev = rootInput.getRevision().getRevision();
    } else {
      // lowest log revision among visible children on the same path
      for (Iterator iterator2 = childList.iterator(); iterator2.hasNext();) {
        RevisionGraphInput child = (RevisionGraphInput) iterator2.next();
        long revisionNumber = child.getLogEntry().getRevision();
        if (child.isVisible() && child.getRevision().getPath().equals(rootInput.getRevision().getPath())) {
          deadRev = deadRev == null ? new Long(revisionNumber) : new Long(Math.min(revisionNumber, deadRev.longValue()));
        }
      }

    }
    return new BranchEntry(location, rootInput.getRevision(), deadRev);
  }
}

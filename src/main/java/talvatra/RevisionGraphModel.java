/*
 * Holds the state behind the revision graph view and rebuilds the graph when options, exclusions
 * or merge info change. rebuildGraph asks RevisionGraphBuilder for a new graph and refilters the
 * tree through the filter panel while keeping the selection by path. It then clears selection
 * listeners and hands the nodes to the merge tracker. The graph column switches between the
 * default drop scheme and the merge colour scheme, and change listeners are told of each switch.
 * The tree view and filter panel are assigned by RevisionGraphPage, so methods that use them need
 * the page's controls built first.
 */
package talvatra;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.apache.subversion.javahl.types.Revision;
import org.apache.subversion.javahl.types.RevisionRange;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class RevisionGraphModel
    implements Comparator, StyleSource, LogPanelSource, DisposableView, FilterOwner {

  public static final Logger LOG = LoggerFactory.getLogger("talvatra.revision-graph");

  final UiSettings2 messages;
  final List<SelectionListener2> listeners = new ArrayList<SelectionListener2>();
  private final RenderCache eventBus = new RenderCache();
  /**
   * Node list of the latest graph, replaced on each rebuild and read by filterNodes; it is null
   * until the first rebuild.
   */
  private List<GraphNode> nodes;
  private final RevisionGraphInput svnContext;
  private final LayoutMapping pathFilter;
  private final SvnUrl logSource;
  private final LockInfo options;
  private final SvnUrl parentSource;
  final DateFormatSettings eventSource;
  /**
   * One set kept for the model's life: setExcludedPaths replaces its contents, and each rebuild
   * passes it to the builder.
   */
  private final Set<RepoPath> excludedPaths;
  private final PathResolver2 nodeFormatter;
  /**
   * Seeded from the graph settings; getEdges reads it on each call, so toggling it needs only a
   * redraw.
   */
  private boolean showDead;
  /**
   * Seeded from the settings; it is a builder input, so changing it needs a rebuild.
   */
  private boolean joinSame;
  /**
   * Shared with the merge tracker and with each loader made by createDataLoader; reloadGraph
   * clears it.
   */
  private final MergeInfoStore mergeInfo;
  private final MergeTracker mergeTracker;
  private final RelativeUrlFormatter pathFormatter;
  /**
   * Assigned by RevisionGraphPage.createMainControl and null until then.
   */
  CheckList treeView;
  /**
   * Replaced on every rebuild; reloadGraph reads its nodes, so a graph must have been built first.
   */
  RevisionGraph currentGraph;
  /**
   * Graph column whose colour scheme is swapped between defaultMode and mergeMode; isDefaultMode
   * and isMergeMode compare by identity.
   */
  final LogGraphColumn modeController;
  final BranchColorProvider mergeMode;
  private final LinkProvider mergeMap;
  final DropActionHandler defaultMode;
  private final GraphViewSettings settings;
  final FilterSettings searchFilters;
  /**
   * Assigned by RevisionGraphPage.createTopControl; rebuildGraph and getSearchResult use it.
   */
  FilterPanel filterPanel;

  public RevisionGraphModel(@NotNull final RevisionGraphInput svnContext,
                            @Nullable final LayoutMapping pathFilter,
                            @NotNull final SvnUrl logSource,
                            @NotNull final LockInfo options,
                            @NotNull final SvnUrl parentSource,
                            @NotNull final DateFormatSettings eventSource,
                            @NotNull final RevisionGraphPreferences settings,
                            @NotNull final UiSettings2 messages) {
    this.svnContext = svnContext;
    this.pathFilter = pathFilter;
    this.logSource = logSource;
    this.options = options;
    this.parentSource = parentSource;
    this.eventSource = eventSource;
    this.messages = messages;
    // The graph settings must be resolved before the two flags below read their saved values.
    this.settings = settings.getGraphSettings();
    this.showDead = this.settings.isShowDead();
    this.joinSame = this.settings.isJoinSameLocations();
    this.mergeInfo = new MergeInfoStore();
    // The column starts with a scheme that styles nothing; RevisionGraphPage switches it to
    // defaultMode when it builds the tree.
    this.modeController = new LogGraphColumn(this, new NoOpDropHandler(this), new DefaultTuProvider(),
        (node, text, sink) -> sink.append(text));

    this.defaultMode = new DropActionHandler();
    // Built before nodeFormatter, which takes it as an argument; describeNode also uses it to
    // format merge URLs.
    this.pathFormatter = new RelativeUrlFormatter(parentSource, RevisionUrlFormatter.INSTANCE);
    this.nodeFormatter
        = PathResolver2.create(this.svnContext,
                                        logSource,
                                        pathFilter,
                                        options.getPath(),
                                        pathFormatter);
    this.excludedPaths = new HashSet<RepoPath>();

    this.mergeMap = new LinkProvider();
    // The tracker reads the shared merge info store, and the merge colour scheme needs both the
    // tracker and the link provider, so these three are built in this order.
    this.mergeTracker = new MergeTracker(this.mergeInfo);
    this.mergeMode = new BranchColorProvider(this.mergeTracker, this.mergeMap);
    this.searchFilters = settings.getFilterSettings();
    // These keys match the ones filterNodes checks and the filter options the page adds.
    searchFilters.register("author", true, true);
    searchFilters.register("branch", true, true);
    searchFilters.register("message", true, true);
  }

  @Override
  public int getPreferredWidth() {
    return 200;
  }

  @Override
  public int getPreferredHeight() {
    return 200;
  }

  @Override
  @NotNull
  public List<GraphEdge> getEdges(@NotNull final GraphVertex b) {
    final List<ParentBranchLink> edges;

    edges = ((GraphNode) b).getParentBranches();

    final List<GraphEdge> newEdges = new ArrayList<GraphEdge>(edges.size());
    for(final ParentBranchLink e : edges) {
      // While dead items are hidden, a link that has a deletion yields no edge.
      if(!showDead && e.getDeletion() != null) {
        continue;
      }

      final GraphEdge edge = new GraphEdge(((GraphNode) b).getTreeNode(), e.getTarget(), false);
      // A negative lane is clamped to 0, so lane -1 gives index 0.
      edge.getLane().setIndex(Math.max(0, ((GraphNode) b).getTreeNode().getLane()));
      newEdges.add(edge);
    }

    return newEdges;
  }

  @Override
  @Nullable
  public VertexDecoration getDecoration(@NotNull final GraphVertex b) {
    return null;
  }

  @Override
  public void addSelectionListener(final SelectionListener2 listener) {
    this.listeners.add(listener);
  }

  @Override
  public void setSelectionListener(final SelectionListener2 listener) {
    // Adds to the list rather than replacing earlier listeners.
    addSelectionListener(listener);
  }

  @Override
  public ViewPane createPane(final String key, final ItemKindSource itemKind) {
    return new RevisionGraphPage(this, key, LogStrings2.getRevisionsLabel(), itemKind);
  }

  @Override
  public void refresh() {
    this.treeView.refresh();
  }

  /**
   * Orders by revision number; compare casts both arguments to BranchInfo and delegates here.
   */
  public int compareRevisions(final BranchInfo a, final BranchInfo b) {
    return Comparisons.compare(a.getRevision().getRevision(), b.getRevision().getRevision());
  }

  @Override
  public boolean isDisposed() {
    // False before the tree view exists.
    return this.treeView != null && this.treeView.isDisposed();
  }

  @NotNull
  public List filterNodes(@Nullable final String value, final boolean regexpSearch) {

    // A null search returns the node list itself, not a copy.
    if(value == null) {
      final List array = nodes;
      return array;
    }

    final Pattern p = SearchPatterns.create(regexpSearch, true, true).compile(value);

    final List<GraphNode> result = new ArrayList<GraphNode>();
    for(final GraphNode node : nodes) {
      // Fields are tried in the order author, branch, message, and a match skips the later checks,
      // so each node is added at most once. A node whose author and message both match appears
      // once.
      boolean match = false;

      final LogEntry2 info = node.getRevisionInfo();
      if(searchFilters.isEnabled("author") && FilterPanel.matchesFilter(info.getAuthor(), p)) {
        match = true;
        result.add(node);
      }

      if(!match && searchFilters.isEnabled("branch")) {
        if(FilterPanel.matchesFilter(node.getBranchInfo().getName(), p)) {
          match = true;
          result.add(node);
        } else {
          // When the node's own branch name fails, one matching child branch or tag name is
          // enough; the loop stops at the first match.
          for(final BranchEntry entry : node.getChildItems()) {
            if(FilterPanel.matchesFilter(entry.getName(), p)) {
              match = true;
              result.add(node);
              break;
            }
          }
        }
      }

      if(!match && searchFilters.isEnabled("message") && FilterPanel.matchesFilter(info.getMessage(), p)) {
        result.add(node);
      }
    }

    return result;
  }

  public RevisionGraph getCurrentGraph() {
    return this.currentGraph;
  }

  public PathResolver2 getNodeFormatter() {
    return this.nodeFormatter;
  }

  public boolean isShowDead() {
    return this.showDead;
  }

  public void setShowDead(final boolean showDead) {
    // No rebuild is done: getEdges reads the flag when the tree redraws.
    this.showDead = showDead;
    settings.setShowDead(showDead);
    refreshTree();
  }

  public boolean isJoinSameLocations() {
    return this.joinSame;
  }

  public void setJoinSameLocations(final boolean joinSame) {
    this.joinSame = joinSame;
    // The graph is rebuilt before the setting is saved, because joinSame is a builder input.
    rebuildGraph(false);
    settings.setJoinSameLocations(joinSame);
  }

  public List getNodes() {
    // Returns a copy of the selected items, not all graph nodes.
    return new ArrayList(treeView.getSelectedItems());
  }

  public void addTreeListener(final TreeViewListener listener) {
    treeView.addTreeViewListener(listener);
  }

  public void resetMode() {
    modeController.setColorScheme(defaultMode);
    // Change listeners are fired before the tree redraws with the new scheme.
    eventBus.fireChanged(this);
    refreshTree();
  }

  public void setMergeMode() {
    modeController.setColorScheme(mergeMode);
    // Seeds the merge scheme with the current tree selection against the current graph.
    mergeMode.setSelection((GraphNode) treeView.getSelectedItem(), currentGraph);
    eventBus.fireChanged(this);
    refreshTree();
  }

  public void refreshMerge() {
    // A full rebuild (fromCacheOnly false) replaces currentGraph, so the merge scheme, when it is
    // active, is reseeded against the new graph.
    rebuildGraph(true);
    if(modeController.getColorScheme() == mergeMode) {
      mergeMode.setSelection((GraphNode) treeView.getSelectedItem(), currentGraph);
    }
  }

  @Nullable
  public BranchInfo getSelectedNode() {
    return (BranchInfo) treeView.getSelectedItem();
  }

  public void refreshTree() {
    treeView.redraw();
  }

  public void describeNode(@NotNull final BranchInfo node, @NotNull final RichTextBuilder sink) {
    List<BranchEntry> branches = new ArrayList<BranchEntry>();
    List<BranchEntry> tags = new ArrayList<BranchEntry>();

    // Child items of type TAG go to the tag section and all others go to branches.
    for(BranchEntry bi : node.getChildItems()) {
      final boolean isTag = bi.getLocation().getType() == LayoutType.TAG;
      if(isTag) {
        tags.add(bi);
      } else {
        branches.add(bi);
      }
    }

    // Each section starts with two line breaks and a bold heading; names are separated by single
    // breaks, with none after the last.
    if(branches.size() > 0) {
      sink.setBold(true);
      sink.appendLineBreaks(2);
      sink.append("Branches:");
      sink.setBold(false);
      sink.appendLineBreaks(1);
      for(final Iterator<BranchEntry> itr = branches.iterator(); itr.hasNext();) {
        final BranchEntry bi = itr.next();
        final String name = bi.getName();
        sink.append(name);

        if(itr.hasNext()) {
          sink.appendLineBreaks(1);
        }
      }
    }

    if(tags.size() > 0) {
      sink.setBold(true);
      sink.appendLineBreaks(2);
      sink.append("Tags:");
      sink.setBold(false);
      sink.appendLineBreaks(1);
      for(final Iterator<BranchEntry> itr = tags.iterator(); itr.hasNext();) {
        final BranchEntry bi = itr.next();
        final String name = bi.getName();
        sink.append(name);

        if(itr.hasNext()) {
          sink.appendLineBreaks(1);
        }
      }
    }

    if(mergeMap != null) {
      final MergeInfo info = mergeTracker.getMergeSources(node.getPath());
      if(info != null && info.pathCount() > 0) {
        sink.appendLineBreaks(2);

        sink.setBold(true);
        sink.append("Merge Sources");
        sink.appendLineBreaks(1);
        sink.setBold(false);

        // Source paths are listed in sorted order, each formatted as a URL under the log source.
        for(final String mergePath : RangeUtils.sortedCopy((Collection<String>) info.getPaths())) {
          final List<RevisionRange> ranges = info.getRevisions(mergePath);

          sink.append(pathFormatter.formatUrl(logSource
              .appendPath(RepoPath.parse(mergePath))));
          sink.append(": ");
          for(RevisionRange range : ranges) {
            sink.append("r");
            // The start of each range is printed plus one, so a range from 10 to 15 prints r11-15.
            // Both ends are cast to Revision.Number, so the ranges must hold numeric revisions.
            sink.append(String.valueOf(((Revision.Number) range.getFromRevision()).getNumber() + 1));
            sink.append("-");
            sink.append(String.valueOf(((Revision.Number) range.getToRevision()).getNumber()));
          }
          sink.appendLineBreaks(1);
        }
      }

      // Each target prints as its formatted URL and one revision, one target per line.
      final List<Revision2> targets = mergeTracker.getMergeTargets(node);
      if(targets.size() > 0) {
        sink.setBold(true);
        sink.appendLineBreaks(2);
        sink.append("Merge Targets");
        sink.appendLineBreaks(1);
        sink.setBold(false);
        for(final Revision2 target : targets) {
          sink.append(pathFormatter.formatUrl(logSource.appendPath(target.getPath())));
          sink.append(": ");
          sink.append("r");
          sink.append(String.valueOf(target.getRevision()));
          sink.appendLineBreaks(1);
        }
      }
    }
  }

  public void addChangeListener(final ModelChangeListener listener) {
    eventBus.addListener(listener);
  }

  public boolean isDefaultMode() {
    return modeController.getColorScheme() == defaultMode;
  }

  public boolean isMergeMode() {
    return modeController.getColorScheme() == mergeMode;
  }

  public LinkProvider getMergeSources() {
    return mergeMap;
  }

  public void reloadGraph() {
    mergeInfo.clear();
    // Clears the loaded merge info, then gives the current graph's nodes to the link provider and
    // the tracker before rebuilding; currentGraph must already exist.
    mergeMap.setNodes(currentGraph.getNodes());
    mergeTracker.setNodes(currentGraph.getNodes());
    rebuildGraph(false);
  }

  public void setExcludedPaths(final Set<RepoPath> excluded) {
    excludedPaths.clear();
    excludedPaths.addAll(excluded);
    rebuildGraph(false);
  }

  public MergeInfoLoader createDataLoader(final Collection commits,
                                       final ItemRevision startRevision,
                                       final MergeInfoLoadHandler handler,
                                       final DialogDisplayer dialogs) {
    // Rebuilds with full set before the load starts. When loading ends, the caller's handler runs
    // first and then the tracker is reset.
    rebuildGraph(true);

    return new MergeInfoLoader(this.parentSource, commits, true, startRevision,
        (revisions, loadedCommits, startCommit, endCommit, errors) -> {
          handler.handle(revisions, loadedCommits, startCommit, endCommit, errors);
          mergeTracker.reset();
        }, this.mergeInfo, dialogs);
  }

  public boolean hasMergeInfo() {
    return this.mergeInfo.hasMergeInfo();
  }

  public void updateTitle() {
    this.treeView.updateSettings((messages.getTableSettingsFor("revisionGraph")));
  }

  public Action getSearchResult() {
    return filterPanel.getFilterResult();
  }

  public void exportHtml(DialogDisplayer dialogs) {
    HtmlTableExporter exporter = new HtmlTableExporter(treeView);
    exporter.exportHtml(dialogs);
  }

  private void rebuildGraph(final boolean full) {
    // Reads only the cache when no full rebuild is asked for and no merge info is loaded.
    // full=false with no info gives true; full=true, or loaded info, gives false.
    final boolean fromCacheOnly = !full && !mergeInfo.hasMergeInfo();
    currentGraph = new RevisionGraphBuilder(logSource, pathFilter, joinSame, fromCacheOnly, nodeFormatter, excludedPaths).buildGraph(svnContext, mergeMap);

    this.nodes = currentGraph.getNodeList();
    // remember the selected paths so the selection survives the rebuild
    Set<Revision2> paths = new HashSet<Revision2>();
    for(GraphNode n : (List<GraphNode>) treeView.getSelectedItems()) {
      paths.add(n.getPath());
    }
    // The selection is restored in finally, so it is reapplied and the update closed even if
    // refilter throws. Nodes are matched by Revision2 path because the tree now holds nodes from
    // the new graph.
    treeView.beginUpdate();
    try {
      filterPanel.refilter();
    } finally {
      List<GraphNode> selection = new ArrayList<GraphNode>();
      for(GraphNode gn : (List<GraphNode>) treeView.getAllItems()) {
        if(paths.contains(gn.getPath())) {
          selection.add(gn);
        }
      }
      treeView.endUpdate();
      treeView.setSelection(selection);
    }

    // With nothing selected, falls back to the node at or before the options' path and revision;
    // that path must resolve relative to the log source.
    if(treeView.getSelectedItem() == null) {
      final RepoPath p = Preconditions.checkNotNull(options.getPath().getPathRelativeTo(logSource));
      final GraphNode node = currentGraph.findNodeAtOrBefore(new Revision2(p, options.getRevision()));
      treeView.setSelectedItem(node);
    }

    // Each selection listener is told to clear after every rebuild.
    for(SelectionListener2 listener : listeners) {
      listener.onClear();
    }

    // The merge tracker gets the new graph's nodes last, after the selection is settled.
    mergeTracker.setNodes(currentGraph.getNodes());
  }

  @Override
  public int compare(final Object o1, final Object o2) {
    return compareRevisions((BranchInfo) o1, (BranchInfo) o2);
  }

}

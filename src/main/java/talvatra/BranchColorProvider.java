/*
 * Colors the branch graph around one selected node. setSelection rebuilds three pieces of state:
 * the highlighted node and its ancestors, a merge state for each revision in the graph index, and
 * the merge links that apply to the node. getForeground colors nodes from that state. customizeRow
 * styles each edge by its drop type, by whether it matches a collected link, and by whether both
 * its ends are highlighted. initialize must run before either method paints, because it creates
 * the MergeColors palette that both read; dispose releases that palette.
 */
package talvatra;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.widgets.Display;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

final class BranchColorProvider extends AbstractGraphColors {
    /**
     * Rank of each merge state. putIfHigher uses it so that a stronger state found later replaces
     * a weaker one already recorded for a revision.
     */
    private static final Map priorities = buildPriorities();
    private final MergeInfoProvider mergeInfoSource;
    private final LinkProvider branchFilter;
    private MergeColors colors;
    /**
     * The selected node plus its ancestors, drawn in the inherited foreground; setSelection
     * replaces this set on each call.
     */
    private Set highlighted = new HashSet();
    /**
     * Merge state keyed by revision path; markPaths fills it first and markMatches then raises
     * entries.
     */
    private Map mergeStates = new HashMap();
    /**
     * Links from branchFilter that apply to the selected node's path; an edge matching any of them
     * gets the merged color.
     */
    private Set filters = new HashSet();

    public BranchColorProvider(MergeInfoProvider mergeInfoSource, LinkProvider branchFilter) {
        this.mergeInfoSource = mergeInfoSource;
        this.branchFilter = branchFilter;
    }

    @Override
    public void initialize(@NotNull Display display) {
        if (display == null) {
            throw new IllegalArgumentException(
                    String.format("Argument %s for @NotNull parameter must not be null", "0")
            );
        } else {
            super.initialize(display);
            // The palette is created per display here, so painting before initialize would read a
            // null colors field.
            this.colors = new MergeColors(display);
        }
    }

    @Override
    public void dispose() {
        super.dispose();
        Disposables.dispose(this.colors);
    }

    @Override
    public void customizeRow(GraphEdge edge, List targets, boolean selected, EdgeStyle style) {
        super.customizeRow(edge, targets, selected, style);
        // Line style 1 is the baseline; only a highlighted copy edge further down switches it to
        // 0.
        style.setLineStyle(1);
        DropType dropType = DropActionHandler.getDropType(edge, targets);
        // Location, complete-merge and partial-merge edges get arrow style 1; only a partial merge
        // is also dashed.
        if (dropType == DropType.LOCATION
                || dropType == DropType.MERGE_COMPLETE
                || dropType == DropType.MERGE_PARTIAL) {
            style.setArrowStyle(1);
            if (dropType == DropType.MERGE_PARTIAL) {
                style.setDashed(true);
            }
        }

        // A link match takes priority over highlighting, so such an edge gets the merged color
        // even when it is also a highlighted copy.
        if (this.matchesFilters((TextLayout2) edge.getSource(), targets)) {
            style.setColor(selected ? this.colors.getMergedSelected() : this.colors.getMerged());
        } else {
            boolean highlight = false;
            // Only copy edges can be highlighted, and only when the source and at least one target
            // are both highlighted. For example, a copy from the selected node to one of its
            // ancestors is highlighted, while a copy into an unrelated branch keeps the default
            // color.
            if (dropType == DropType.COPY) {
                GraphNode sourceNode = (GraphNode) ((TextLayout2) edge.getSource()).getOwner();
                if (this.highlighted.contains(sourceNode)) {
                    // The loop keeps scanning after a hit, but a single highlighted target is
                    // enough to set the flag.
                    Iterator iterator = targets.iterator();

                    while (iterator.hasNext()) {
                        TextLayout2 targetLayout = (TextLayout2) iterator.next();
                        GraphNode targetNode = (GraphNode) targetLayout.getOwner();
                        if (this.highlighted.contains(targetNode)) {
                            highlight = true;
                        }
                    }
                }
            }

            if (highlight) {
                style.setColor(this.colors.getCopyHighlight());
                style.setLineStyle(0);
            } else {
                style.setColor(this.colors.getDefault());
            }
        }
    }

    @Override
    @NotNull
    public Color getForeground(@NotNull TextLayout2 layout, boolean selected) {
        if (layout == null) {
            throw new IllegalArgumentException(
                    String.format("Argument %s for @NotNull parameter must not be null", "0")
            );
        } else {
            GraphNode node = (GraphNode) layout.getOwner();
            // Highlighted nodes keep the base class foreground; only nodes that are not
            // highlighted are colored by merge state.
            if (this.highlighted.contains(node)) {
                Color inherited = super.getForeground(layout, selected);
                if (inherited == null) {
                    throw new IllegalStateException(
                            String.format("@NotNull method must not return null")
                    );
                } else {
                    return inherited;
                }
            } else {
                // A missing entry, ELIGIBLE, NO_INFO and any other state fall through to the
                // default color, which is the same whether or not the node is selected.
                MergeState state = (MergeState) this.mergeStates.get(node.getPath());
                Color color;
                if (state == MergeState.MERGED) {
                    color = selected ? this.colors.getMergedSelected() : this.colors.getMerged();
                    if (color == null) {
                        throw new IllegalStateException(
                                String.format("@NotNull method must not return null")
                        );
                    } else {
                        return color;
                    }
                } else if (state == MergeState.PARTIALLY_MERGED) {
                    color = selected ? this.colors.getPartiallyMergedSelected() : this.colors.getPartiallyMerged();
                    if (color == null) {
                        throw new IllegalStateException(
                                String.format("@NotNull method must not return null")
                        );
                    } else {
                        return color;
                    }
                } else if (state == MergeState.NOT_MERGED) {
                    color = selected ? this.colors.getNotMergedSelected() : this.colors.getNotMerged();
                    if (color == null) {
                        throw new IllegalStateException(
                                String.format("@NotNull method must not return null")
                        );
                    } else {
                        return color;
                    }
                } else {
                    color = this.colors.getDefault();
                    if (color == null) {
                        throw new IllegalStateException(
                                String.format("@NotNull method must not return null")
                        );
                    } else {
                        return color;
                    }
                }
            }
        }
    }

    public void setSelection(@Nullable GraphNode node, RevisionGraph graph) {
        // Each call replaces all three collections rather than clearing them, so a null node
        // leaves no highlight, no states and no filters.
        this.highlighted = new HashSet();
        this.mergeStates = new HashMap();
        this.filters = new HashSet();
        if (node == null) {
            return;
        }

        // The node itself must be added here, because collectAncestors only adds the nodes above
        // it.
        this.highlighted.add(node);
        collectAncestors(this.highlighted, node, graph);
        collectStates(this.mergeInfoSource, this.mergeStates, node, graph);
        collectFilters(node, this.branchFilter, this.filters);
    }

    /**
     * Checks whether any collected link matches the source node's path together with the set of
     * all target paths; with no collected links the result is false.
     */
    private boolean matchesFilters(TextLayout2 layout, List targets) {
        Revision2 path = ((GraphNode) layout.getOwner()).getPath();
        // Targets are reduced to a set of paths, so several targets on the same path count once.
        Set targetPaths = new HashSet();
        Iterator iterator = targets.iterator();

        while (iterator.hasNext()) {
            TextLayout2 targetLayout = (TextLayout2) iterator.next();
            GraphNode targetNode = (GraphNode) targetLayout.getOwner();
            targetPaths.add(targetNode.getPath());
        }

        iterator = this.filters.iterator();

        MergeLink link;
        // Scans the links until one matches, and returns false once the iterator runs out.
        do {
            if (!iterator.hasNext()) {
                return false;
            }

            link = (MergeLink) iterator.next();
        } while (!link.matches(path, targetPaths));

        return true;
    }

    /**
     * Gives every indexed revision a base state relative to the selected path. When both merged
     * and eligible info exist, it then overlays MERGED, PARTIALLY_MERGED and ELIGIBLE in that
     * order through putIfHigher.
     */
    private static void collectStates(
            MergeInfoProvider provider,
            Map states,
            GraphNode node,
            RevisionGraph graph) {
        Revision2 path = node.getPath();
        MergeInfo mergedInfo = provider.getMergedInfo(path);
        MergeInfo partialInfo = provider.getPartialInfo(path);
        MergeInfo eligibleInfo = provider.getEligibleInfo(path);
        MultiIndex index = graph.getIndex();
        markPaths(path, index, states, mergedInfo != null);
        // Without merged or eligible info, the base states from markPaths stay as they are;
        // partial info may be null, and markMatches skips it.
        if (mergedInfo != null && eligibleInfo != null) {
            markMatches(index, states, mergedInfo, MergeState.MERGED);
            markMatches(index, states, partialInfo, MergeState.PARTIALLY_MERGED);
            markMatches(index, states, eligibleInfo, MergeState.ELIGIBLE);
        }
    }

    /**
     * Walks the parent chain of the node's branch input to its top, adding the graph node found
     * for each parent path.
     */
    private static void collectAncestors(
            Set nodes,
            GraphNode node,
            RevisionGraph graph) {
        for (RevisionGraphInput input = node.getBranchNode().getParent(); input != null; input = input.getParent()) {
            GraphNode ancestor = graph.findNode(input.getPath());
            Checks.checkNotNull(ancestor);
            nodes.add(ancestor);
        }
    }

    // Ranks the merge states; a state with a higher rank replaces a lower one.
    private static Map buildPriorities() {
        // The ranks are NOT_MERGED 0, MERGED 1, PARTIALLY_MERGED 2 and ELIGIBLE 3; NO_INFO gets no
        // rank.
        Map map = new HashMap();
        int rank = 0;
        map.put(MergeState.NOT_MERGED, rank++);
        map.put(MergeState.MERGED, rank++);
        map.put(MergeState.PARTIALLY_MERGED, rank++);
        map.put(MergeState.ELIGIBLE, rank);
        return map;
    }

    /**
     * Gives every indexed revision a base state. A revision older than the selected path's
     * revision becomes NOT_MERGED when merge info exists, or NO_INFO when it does not. A revision
     * at the same or a later revision becomes ELIGIBLE.
     */
    private static void markPaths(Revision2 path, MultiIndex index, Map states, boolean hasMergeInfo) {
        Iterator keys = index.keySet().iterator();

        while (keys.hasNext()) {
            RepoPath key = (RepoPath) keys.next();
            Set revisions = index.get(key);
            Iterator iterator = revisions.iterator();

            while (iterator.hasNext()) {
                Revision2 revision = (Revision2) iterator.next();
                // For example, with the selected path at revision 100, revision 99 becomes
                // NOT_MERGED (or NO_INFO), and revisions 100 and 101 become ELIGIBLE.
                if (revision.getRevision() < path.getRevision()) {
                    states.put(revision, hasMergeInfo ? MergeState.NOT_MERGED : MergeState.NO_INFO);
                } else {
                    states.put(revision, MergeState.ELIGIBLE);
                }
            }
        }
    }

    private static void markMatches(
            @NotNull MultiIndex index,
            @NotNull Map states,
            @Nullable MergeInfo info,
            @NotNull MergeState state) {
        if (index == null) {
            throw new IllegalArgumentException(
                    String.format("Argument %s for @NotNull parameter must not be null", "0")
            );
        } else if (states == null) {
            throw new IllegalArgumentException(
                    String.format("Argument %s for @NotNull parameter must not be null", "1")
            );
        } else if (state == null) {
            throw new IllegalArgumentException(
                    String.format("Argument %s for @NotNull parameter must not be null", "3")
            );
        } else if (info == null) {
            // Null info means there are no revisions to mark, so the states are left unchanged.
            return;
        }
        // For each path named in the info, every indexed revision of that path that falls inside
        // the path's revision ranges is raised to the given state.
        Iterator paths = info.getPaths().iterator();

        while (paths.hasNext()) {
            String pathName = (String) paths.next();
            // RepoPath.parse turns the info's path string into the key the index uses.
            Set revisions = index.get(RepoPath.parse(pathName));
            List ranges = info.getRevisions(pathName);
            Iterator iterator = revisions.iterator();

            while (iterator.hasNext()) {
                Revision2 revision = (Revision2) iterator.next();
                if (MergeInfo.containsRevision(revision.getRevision(), ranges)) {
                    putIfHigher(revision, state, states);
                }
            }
        }
    }

    /**
     * Stores the state when the revision has none yet or when the current state ranks strictly
     * lower. For example, MERGED (1) becomes PARTIALLY_MERGED (2), but PARTIALLY_MERGED never goes
     * back to MERGED, and an equal state is not rewritten.
     */
    private static void putIfHigher(Revision2 revision, MergeState state, Map states) {
        MergeState current = (MergeState) states.get(revision);
        if (current == null
                || Comparisons.compare(
                        (Comparable) priorities.get(current),
                        (Comparable) priorities.get(state)
                ) < 0) {
            states.put(revision, state);
        }
    }

    /**
     * Keeps only those links from the provider that apply to the node's own path.
     */
    private static void collectFilters(GraphNode node, LinkProvider provider, Set result) {
        Iterator iterator = provider.getLinks(node).iterator();

        while (iterator.hasNext()) {
            MergeLink link = (MergeLink) iterator.next();
            if (link.appliesTo(node.getPath())) {
                result.add(link);
            }
        }
    }
}

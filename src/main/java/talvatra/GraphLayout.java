package talvatra;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;

/** Lays out the rows of a revision graph without reordering them: each node gets the lane of its path; a path met first, oldest rows first, opens a lane to the right of its source's lane. */
final class GraphLayout {
    @NotNull
    private final Comparator order;
    @NotNull
    private final LayoutParams params;
    @NotNull
    private final BuilderCallbacks callbacks;

    GraphLayout(@NotNull Comparator order, @NotNull LayoutParams params, @NotNull BuilderCallbacks callbacks) {
        this.order = order;
        this.params = params;
        this.callbacks = callbacks;
    }

    /** Gives every node of the list its lane (TextLayout2.setLane); the list itself is not changed. */
    public void layout(@NotNull NodeList list) {
        // A copy is sorted, so the list keeps its own row order.
        List oldestFirst = new ArrayList(list.getItems());
        // This reverses the given order, which is meant to sort newest first, so rows are visited
        // oldest first.
        Collections.sort(oldestFirst, Collections.reverseOrder(order));

        // The newest node of each path ends the path's lane.
        Map lastNodeByKey = new HashMap();
        for (Iterator iterator = oldestFirst.iterator(); iterator.hasNext(); ) {
            GraphNode node = (GraphNode) iterator.next();
            // Newer nodes overwrite older ones, so each key ends up mapped to the newest node of
            // its path.
            lastNodeByKey.put(callbacks.getLaneKey(node), node);
        }

        Map laneByKey = new HashMap();
        List busy = new ArrayList();
        int nextLane = 0;
        for (Iterator iterator = oldestFirst.iterator(); iterator.hasNext(); ) {
            GraphNode node = (GraphNode) iterator.next();
            Object key = callbacks.getLaneKey(node);
            Integer lane = (Integer) laneByKey.get(key);
            if (lane == null) {
                int from = 0;
                GraphNode source = callbacks.getSource(node);
                // A source with a negative lane gives no offset, and the search then starts at
                // lane 0.
                if (source != null && source.getTreeNode().getLane() >= 0) {
                    // For example, a source in lane 2 with a gap of 1 makes the search start at
                    // lane 4.
                    from = source.getTreeNode().getLane() + 1 + params.getLaneGap();
                }
                int candidate;
                if (params.isReuseLanes()) {
                    candidate = from;
                    // With reuse on, this takes the first free lane at or right of from; lanes
                    // past the end of busy count as free.
                    while (candidate < busy.size() && ((Boolean) busy.get(candidate)).booleanValue()) {
                        candidate++;
                    }
                } else {
                    // Without reuse, a new lane is never left of any lane opened before, plus its
                    // gap.
                    candidate = Math.max(from, nextLane);
                }
                // Clamped into 0..maxLanes-1, so at the cap several paths share the last lane. A
                // maxLanes of 0 or less always gives lane 0.
                candidate = Math.max(0, Math.min(candidate, params.getMaxLanes() - 1));
                while (busy.size() <= candidate) {
                    busy.add(Boolean.FALSE);
                }
                busy.set(candidate, Boolean.TRUE);
                nextLane = Math.max(nextLane, candidate + 1 + params.getLaneGap());
                lane = Integer.valueOf(candidate);
                laneByKey.put(key, lane);
            }
            node.getTreeNode().setLane(lane.intValue());
            // The path ends at its newest node (compared by identity), and its lane is then free
            // for a later path.
            if (lastNodeByKey.get(key) == node) {
                busy.set(lane.intValue(), Boolean.FALSE);
            }
        }
    }
}

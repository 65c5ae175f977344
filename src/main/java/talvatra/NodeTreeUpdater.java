/*
 * Builds a NodeItem tree as path nodes are reported, parents before children, and marks the items
 * whose paths were waiting in a shared pending set. Items are remembered by path, so a repeated
 * path merges into its existing item and later children can find their parent.
 */
package talvatra;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

final class NodeTreeUpdater implements NodeInserter {
    /**
     * Maps each path to its item, filled with every inserted item and all of its children.
     */
    private final Map nodes;
    final NodeContext context;
    /**
     * The caller's set. Paths are removed as they are matched, so whatever remains afterwards was
     * never matched.
     */
    final Set pendingPaths;

    NodeTreeUpdater(NodeContext nodeContext, Set paths) {
        context = nodeContext;
        pendingPaths = paths;
        nodes = new HashMap();
    }

    @Override
    public boolean insertNode(PathNode node, List symLinks, List entries, PathNode parentNode) {
        NodeItem item;
        if (parentNode == null) {
            item = (NodeItem) Preconditions.checkNotNull(ChangeSet.forNode(node, context.getRoot()));
        } else {
            // Fails unless the parent's path was inserted earlier or registered as a child.
            NodeItem parentItem = (NodeItem) Preconditions.checkNotNull(nodes.get(parentNode.getPath()));
            // A path seen before keeps its item and gains the extra node instead of getting a
            // second child.
            NodeItem existing = (NodeItem) nodes.get(node.getPath());
            if (existing != null) {
                item = existing;
                item.addNode(node);
            } else {
                item = parentItem.createChild(node);
            }
        }
        nodes.put(node.getPath(), item);
        for (NodeItem child : (List<NodeItem>) item.getChildren()) {
            nodes.put(child.getPath(), child);
        }

        // remove returns true only on the first match, so each pending path marks at most one
        // item.
        if (pendingPaths.remove(node.getPath())) {
            item.setChanged(true);
        }

        // The set is created on the first match, so nodes without pending entries allocate
        // nothing. Only entries whose paths were pending are attached.
        Set<Entry> accepted = null;
        for (Entry entry : (List<Entry>) entries) {
            if (pendingPaths.remove(entry.getPath())) {
                if (accepted == null) {
                    accepted = new HashSet();
                }
                accepted.add(entry);
            }
        }
        if (accepted != null) {
            item.addEntries(accepted);
        }
        return true;
    }
}

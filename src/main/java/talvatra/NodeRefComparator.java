package talvatra;

import java.util.Comparator;

/**
 * Orders NodeRef values by their nodes through DirectoryNodeComparator, ignoring isExpanded; a
 * single shared instance is used.
 */
class NodeRefComparator implements Comparator {

    static final NodeRefComparator INSTANCE;

    static {
        INSTANCE = new NodeRefComparator();
    }

    private NodeRefComparator() {
    }

    public int compareRefs(NodeRef r1, NodeRef r2) {
        return DirectoryNodeComparator.INSTANCE.compare(r1.node, r2.node);
    }

    @Override
    public int compare(Object o1, Object o2) {
        // This is a raw Comparator, so arguments that are not NodeRef fail the cast.
        return compareRefs((NodeRef) o1, (NodeRef) o2);
    }
}

package talvatra;

import java.util.Comparator;

/** The order of the rows of a revision graph: newest log entry first. */
final class NodeOrder implements Comparator {

    @Override
    public int compare(Object a, Object b) {
        // The arguments are swapped, so the larger key sorts first and the newest comes first.
        return Long.compare(((GraphNode) b).getBranchNode().getKey(), ((GraphNode) a).getBranchNode().getKey());
    }
}

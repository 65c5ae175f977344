package talvatra;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** A node of a tree view's model: its parent and ordered children, its depth and the nodes below it. */
public abstract class Node {

    @Nullable
    public abstract Node getParent();

    /** The children in order. */
    @NotNull
    protected abstract List getChildren();

    /** How many ancestors the node has: 0 for the root. */
    public int getDepth() {
        int depth = 0;
        // Walks up to the root on every call, so the cost grows with the depth. For example, a
        // child of the root gets 1.
        for (Node n = getParent(); n != null; n = n.getParent()) {
            depth++;
        }
        return depth;
    }

    /** Every node below this one, each parent before its children. */
    @NotNull
    public List getDescendants() {
        List result = new ArrayList();
        // Depth-first, parent before children: a root with children A (holding A1) and B gives [A,
        // A1, B].
        addDescendants(this, result);
        return result;
    }

    /** This node followed by every node below it, each parent before its children. */
    @NotNull
    public List getDescendantList() {
        List result = new ArrayList();
        result.add(this);
        // With the same tree, this gives [root, A, A1, B].
        addDescendants(this, result);
        return result;
    }

    private static void addDescendants(Node node, List result) {
        // The recursion goes as deep as the tree does.
        for (Iterator it = node.getChildren().iterator(); it.hasNext(); ) {
            Node child = (Node) it.next();
            result.add(child);
            addDescendants(child, result);
        }
    }
}

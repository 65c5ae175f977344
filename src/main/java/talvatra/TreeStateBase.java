package talvatra;

import java.util.ArrayDeque;
import java.util.Collection;
import java.util.Deque;

import org.jetbrains.annotations.NotNull;

/** Walks a tree from its root depth-first, visiting each item once before the items below it. */
abstract class TreeStateBase {

    private final Object root;

    protected TreeStateBase(@NotNull Object root) {
        this.root = root;
    }

    /** Visits one item. */
    protected abstract void visit(Object item);

    /** The items directly below the item, in order; empty for none. */
    protected abstract Collection collectItems(Object item);

    /** Visits the root and every item below it, each parent before its children, children in order. */
    public void visitAll() {
        // An explicit stack instead of recursion, so deep trees cannot overflow the call stack.
        Deque pending = new ArrayDeque();
        pending.push(root);
        while (!pending.isEmpty()) {
            Object item = pending.pop();
            visit(item);
            // Children are pushed in reverse so the first one is visited first: root, A, A's
            // children, then B. A null child fails, because ArrayDeque rejects null.
            Object[] children = collectItems(item).toArray();
            for (int i = children.length - 1; i >= 0; i--) {
                pending.push(children[i]);
            }
        }
    }
}

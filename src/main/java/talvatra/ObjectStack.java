package talvatra;

import java.util.ArrayList;
import java.util.EmptyStackException;
import java.util.List;

/** A last-in, first-out stack of objects, unsynchronized. */
final class ObjectStack {
    private final List items = new ArrayList();

    boolean isEmpty() {
        return items.isEmpty();
    }

    void push(Object item) {
        items.add(item);
    }

    /**
     * Removes and returns the top; throws EmptyStackException when empty.
     */
    Object pop() {
        // Checked so that an empty stack throws EmptyStackException rather than an index error.
        if (items.isEmpty()) {
            throw new EmptyStackException();
        }
        // The end of the list is the top, so pop removes the last element.
        return items.remove(items.size() - 1);
    }

    /**
     * The top, left on the stack; throws EmptyStackException when empty.
     */
    Object peek() {
        if (items.isEmpty()) {
            throw new EmptyStackException();
        }
        return items.get(items.size() - 1);
    }
}

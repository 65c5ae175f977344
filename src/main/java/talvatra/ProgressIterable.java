/*
 * Wraps a list so that walking it reports progress: each next call tells the scope how many items
 * came before it, out of the list's size taken when the iterator is made.
 */
package talvatra;

import java.util.Iterator;
import java.util.List;

import org.jetbrains.annotations.NotNull;

/** Iterates a list and reports to a progress scope how many of its items have been reached. */
public final class ProgressIterable implements Iterable {
    private final List items;
    private final ProgressScope progress;

    public ProgressIterable(@NotNull List items, @NotNull ProgressScope progress) {
        this.items = items;
        this.progress = progress;
    }

    @Override
    public Iterator iterator() {
        final Iterator delegate = items.iterator();
        final int total = items.size();
        return new Iterator() {
            private int done;

            @Override
            public boolean hasNext() {
                return delegate.hasNext();
            }

            @Override
            public Object next() {
                Object item = delegate.next();
                // Reported before counting the item, so with three items the calls report 0, 1 and
                // 2 of 3, and the last item never reports 3 of 3.
                progress.setProgress(done, total);
                done++;
                return item;
            }
        };
    }
}

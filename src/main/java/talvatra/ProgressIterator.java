package talvatra;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.NoSuchElementException;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Iterates over items and reports the position to a progress scope; as a scope itself it maps the
 * progress of the work on the current item into that item's share of the whole.
 */
public class ProgressIterator implements Iterator, ProgressScope {

    private final List items;
    private final ProgressScope scope;
    @Nullable
    private final String messagePattern;
    /** Index of the item handed out last, or -1 before the first. */
    private int index = -1;

    /** Reports the position only. */
    public ProgressIterator(@NotNull Collection items, @NotNull ProgressScope scope) {
        this(items, scope, null);
    }

    /** Also shows the pattern, with the current item's name as {0}, e.g. "Querying {0}". */
    public ProgressIterator(@NotNull Collection items, @NotNull ProgressScope scope, @Nullable String messagePattern) {
        // A copy, so later changes to the caller's collection move neither the position nor the
        // total.
        this.items = new ArrayList(items);
        this.scope = scope;
        this.messagePattern = messagePattern;
    }

    @Override
    public boolean hasNext() {
        return index + 1 < items.size();
    }

    @Override
    public Object next() {
        if (!hasNext()) {
            throw new NoSuchElementException();
        }
        index++;
        Object item = items.get(index);
        // Reports the index of the item just reached, so the first of n items reports 0 of n.
        scope.updateTransfer(index, items.size());
        if (messagePattern != null) {
            // Repository locations show their display name; other items show their string form,
            // "null" for a null item.
            String name = item instanceof RepositoryLocation ? ((RepositoryLocation) item).getDisplayName() : String.valueOf(item);
            scope.setText(MessageFormat.format(messagePattern, name));
        }
        return item;
    }

    /** The next item, for iterations over repository locations. */
    @Nullable
    public RepositoryLocation nextEntry() {
        // Throws ClassCastException for an item of another type; a null item comes back as null.
        return (RepositoryLocation) next();
    }

    @Override
    public void setText(@Nullable String text) {
        scope.setText(text);
    }

    @Override
    public void updateTransfer(long done, long total) {
        // A zero or negative total gives no fraction, so nothing is reported.
        if (total <= 0) {
            return;
        }
        // Before the first next() index is -1 and counts as item 0. Example: 4 items, at item 2,
        // 30 of 100 gives 230 of 400.
        long current = Math.max(index, 0);
        scope.updateTransfer(current * total + done, items.size() * total);
    }
}

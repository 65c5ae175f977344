package talvatra;

import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.Set;

import org.jetbrains.annotations.NotNull;

/**
 * Chooses the items a tree or selection model offers: one item at a time, or a set of items
 * against the set of their selected ancestors. A filter overrides the test it decides by; the
 * other one follows from it.
 */
public interface ItemFilter {

    /** True when the item may be offered; by default every item may. */
    default boolean accept(@NotNull Object item) {
        // Filters that decide item by item override this.
        return true;
    }

    /** The items that pass; by default those that accept lets through, whatever the ancestors. */
    default Set filterByPath(@NotNull Collection items, @NotNull Set ancestors) {
        // A filter that needs the selected ancestors must override this method, since the default
        // ignores them. The result keeps the input order and holds each item once.
        Set result = new LinkedHashSet();
        for (Object item : items) {
            if (accept(item)) {
                result.add(item);
            }
        }
        return result;
    }
}

package talvatra;

import java.util.Comparator;

import org.jetbrains.annotations.NotNull;

/** Orders path changes by their paths, with a comparator of repository paths. */
final class ComparatorWrapper implements Comparator {
    private final Comparator pathComparator;

    ComparatorWrapper(@NotNull Comparator pathComparator) {
        this.pathComparator = pathComparator;
    }

    @Override
    public int compare(Object first, Object second) {
        // Both arguments must be PathEntry, else ClassCastException; how paths order, and nulls
        // among them, is up to the path comparator.
        return pathComparator.compare(((PathEntry) first).getPath(), ((PathEntry) second).getPath());
    }
}

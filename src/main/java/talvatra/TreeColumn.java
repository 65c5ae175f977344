package talvatra;

import java.util.Comparator;

import org.jetbrains.annotations.NotNull;

/** A column of a browser tree: the nodes it shows, in the order of its comparator. */
public final class TreeColumn {
    @NotNull
    private final Comparator ordering;

    /**
     * Private, so columns are only made through of.
     */
    private TreeColumn(@NotNull Comparator ordering) {
        this.ordering = ordering;
    }

    /** The column that orders the nodes by ordering. */
    @NotNull
    public static TreeColumn of(@NotNull Comparator ordering) {
        return new TreeColumn(ordering);
    }

    /** Compares two nodes as the column sorts them. */
    public int compare(@NotNull Object first, @NotNull Object second) {
        // Negative when first sorts before second, as in Comparator.compare.
        return ordering.compare(first, second);
    }
}

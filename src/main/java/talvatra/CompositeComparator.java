package talvatra;

import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

import org.jetbrains.annotations.NotNull;

/** Orders by the first of its comparators, breaking ties with the next one, and so on. */
public final class CompositeComparator implements Comparator {

    @NotNull
    private final List<Comparator> comparators;

    public CompositeComparator(@NotNull Comparator... comparators) {
        // The array is cloned so that later changes to the caller's array do not alter the order.
        this.comparators = Arrays.asList(comparators.clone());
    }

    @Override
    @SuppressWarnings("unchecked")
    public int compare(Object object1, Object object2) {
        for (Comparator comparator : comparators) {
            // Later comparators are asked only while every earlier one reports a tie. With no
            // comparators at all, everything compares equal.
            int result = comparator.compare(object1, object2);
            if (result != 0) {
                return result;
            }
        }
        return 0;
    }
}

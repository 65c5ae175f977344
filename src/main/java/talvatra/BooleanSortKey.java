package talvatra;

import java.util.Comparator;

/** Sorts by one yes-or-no property: the elements that have it come before those that do not. */
abstract class BooleanSortKey implements Comparator {

    protected abstract boolean matches(Object element);

    @Override
    public int compare(Object o1, Object o2) {
        // The arguments are swapped so true sorts first: if a matches and b does not, the result
        // is -1 and a comes before b.
        return Boolean.compare(matches(o2), matches(o1));
    }
}

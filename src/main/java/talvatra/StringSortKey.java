package talvatra;

import java.util.Comparator;

/** Sorts by one text property of the elements, in natural string order; elements without the property come first. */
abstract class StringSortKey implements Comparator {

    protected abstract String getValue(Object element);

    @Override
    public int compare(Object o1, Object o2) {
        String one = getValue(o1);
        String two = getValue(o2);
        if (one == null || two == null) {
            // A missing value sorts before any present one, and two missing values compare equal,
            // so the order stays consistent.
            return one == null ? (two == null ? 0 : -1) : 1;
        }
        return one.compareTo(two);
    }
}

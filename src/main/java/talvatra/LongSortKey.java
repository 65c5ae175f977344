package talvatra;

import java.util.Comparator;

/** Sorts by one number of the elements, smallest first. */
abstract class LongSortKey implements Comparator {

    protected abstract long getValue(Object element);

    @Override
    public int compare(Object o1, Object o2) {
        // Long.compare keeps extreme values in order where a subtraction could overflow.
        return Long.compare(getValue(o1), getValue(o2));
    }
}

package talvatra;

/**
 * What a binary search over a sorted list looks for: compareTo tells whether a list element sorts
 * before (positive), at (zero) or after (negative) the key.
 */
public interface SearchKey extends Comparable {

    /**
     * Searches uses this as Search's probe, and it must return 0 for the element sought.
     */
    @Override
    int compareTo(Object element);
}

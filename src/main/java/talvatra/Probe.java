package talvatra;

/** The target of a binary search: tells whether an element lies before it (negative), at it (zero) or after it (positive). */
public interface Probe {
    /**
     * Must agree with the order of the searched elements, or the binary search can miss a match.
     */
    int compare(Object element);
}

package talvatra;

/** Whether the entry titles of a browser's results may be offered at all. */
public interface ResultFilter {

    /**
     * True when the entry titles of the results may be offered; false withholds all of them.
     */
    boolean isEnabled();
}

package talvatra;

/** Tells which paths a cache or scan covers. */
public interface PathFilter {

    /**
     * True when the path lies within what this filter covers.
     */
    boolean isCovered(SvnPath path);
}

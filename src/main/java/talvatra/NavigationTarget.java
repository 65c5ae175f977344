package talvatra;

/** A place a revision panel's navigator can be sent to from a link. */
public enum NavigationTarget {
    /** The log cache's index, where the cache is built. */
    INDEX
}

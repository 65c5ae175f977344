package talvatra;

/** How far the status cache has indexed a directory of a working copy. */
public enum IndexState {
    /** Just created in the cache; nothing is known yet. */
    NEW,
    /** Known to the cache but not indexed. */
    UNINDEXED,
    /** Indexed; the statuses of its entries are up to date. */
    INDEXED,
    /** Indexing split into a flat refresh of the directory and recursive refreshes of its already indexed children. */
    SPLIT,
    /** Indexed, but some entries need a flat refresh. */
    PARTIAL,
    /** Indexed, but the whole subtree needs a recursive refresh. */
    DIRTY,
    /** Outside what the cache tracks; never refreshed. */
    UNKNOWN
}

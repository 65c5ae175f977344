package talvatra;

/** How far a revision of the graph is merged into the selected branch, by its merge info. */
public enum MergeState {
    /** Merged completely. */
    MERGED,
    /** Merged for some paths only. */
    PARTIALLY_MERGED,
    /** Older than the selection and not merged. */
    NOT_MERGED,
    /** Could still be merged. */
    ELIGIBLE,
    /** The branch has no merge info to tell. */
    NO_INFO;

    /**
     * True for a complete merge; a partial merge is drawn dashed.
     */
    public boolean isComplete() {
        // Only MERGED counts as complete; PARTIALLY_MERGED and every other state give false.
        return this == MERGED;
    }
}

package talvatra;

/** Follows a long walk over revisions, such as filling or rebuilding the log cache. */
public interface ProgressListener {

    /** Reports that the walk is at the revision, with the given fraction (0 to 1) done. */
    void progress(long revision, double fraction, ProgressKind kind);

    /** Throws when the user has stopped the walk. */
    void checkCancelled();

    /** Reports progress for the kind of work the tracker names (progress). */
    default void onProgress(long revision, double fraction, ProgressTracker tracker) {
        // Only the tracker's kind reaches progress, so an implementation of progress alone still
        // gets every report.
        progress(revision, fraction, tracker.getKind());
    }
}

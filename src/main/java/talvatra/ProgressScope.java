package talvatra;

import org.jetbrains.annotations.Nullable;

/** Where a running task reports its status text and how far it has got. */
public interface ProgressScope extends CompletionScope {

    /** Reports nothing; for work that runs without a visible progress. */
    ProgressScope NONE = new ProgressScope() {
        @Override
        public void setText(@Nullable String text) {
        }

        @Override
        public void updateTransfer(long done, long total) {
        }
    };

    /**
     * DEFAULT and BACKGROUND are the same object as NONE, so neither shows progress.
     */
    ProgressScope DEFAULT = NONE;

    ProgressScope BACKGROUND = NONE;

    void setText(@Nullable String text);

    /** Reports that {@code done} of {@code total} units are finished. */
    void updateTransfer(long done, long total);

    /**
     * Same as updateTransfer, so implementations need to override only that one.
     */
    default void setProgress(long done, long total) {
        updateTransfer(done, total);
    }
}

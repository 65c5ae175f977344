package talvatra;

/** Tracks the batches of changes a model is in, so that their starts and finishes pair up. */
public final class BatchTracker {

    private final boolean nestable;
    /**
     * Number of batches open now. It is never negative, and never above one when the tracker is
     * not nestable.
     */
    private int depth;

    /** With nestable false, a batch must finish before the next one starts. */
    public BatchTracker(boolean nestable) {
        this.nestable = nestable;
    }

    public synchronized void start() {
        // A refused start leaves the depth unchanged.
        if (depth > 0 && !nestable) {
            throw new IllegalStateException("A batch is already running");
        }
        depth++;
    }

    public synchronized void finish() {
        // A finish without a matching start throws instead of going below zero.
        if (depth == 0) {
            throw new IllegalStateException("No batch is running");
        }
        depth--;
    }
}

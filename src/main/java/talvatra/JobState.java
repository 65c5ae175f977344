package talvatra;

/** The progress of a background job, shared by whoever submits it and the job itself: new, started, done. */
public final class JobState {

    /**
     * Both flags only ever go from false to true. Synchronized access lets other threads see the
     * change.
     */
    private boolean started;
    private boolean done;

    public synchronized void markStarted() {
        started = true;
    }

    public synchronized boolean isStarted() {
        return started;
    }

    public synchronized void markDone() {
        done = true;
    }

    public synchronized boolean isDone() {
        return done;
    }
}

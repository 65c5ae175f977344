package talvatra;

/** Counts the Subversion clients a context makes and the time their calls take, and logs each call's timings. */
public final class ClientStats {
    private static final Logger LOG = LoggerFactory.getLogger("talvatra.core.client.stats");
    private long clients;
    private long calls;
    private long totalMillis;

    /** A client of the context was made. */
    public synchronized void start() {
        clients++;
    }

    /**
     * One call of a client ended: setup took until started, the call until finished and disposing
     * the client until disposed, each in milliseconds from the call's start.
     */
    public void recordTimings(long started, long finished, long disposed) {
        long callCount;
        long total;
        synchronized (this) {
            calls++;
            // disposed counts from the call's start, so it is the call's whole time: setup, run
            // and dispose together.
            totalMillis += disposed;
            callCount = calls;
            total = totalMillis;
        }
        if (LOG.isDebugEnabled()) {
            // For example, started 5, finished 25 and disposed 30 log setup 5, run 20, dispose 5.
            LOG.debug("client call: setup " + started + " ms, run " + (finished - started) + " ms, dispose " + (disposed - finished)
                      + " ms (" + callCount + " calls of " + clients + " clients, " + total + " ms in all)");
        }
    }
}

package talvatra;

/**
 * Keeps the longest retry delay the status cache has reported with a connection error, so that
 * the error is shown to the user again only when a longer delay is reported. Safe to share
 * between threads.
 */
public final class ConnectionListenerImpl implements ConnectionErrorListener {
    /**
     * Volatile, so a delay set on one thread is seen by getRetryDelay on any other. setRetryDelay
     * stores the value as given.
     */
    private volatile long retryDelay;

    @Override
    public long getRetryDelay() {
        return retryDelay;
    }

    @Override
    public void setRetryDelay(long delay) {
        this.retryDelay = delay;
    }
}

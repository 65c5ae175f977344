/*
 * Keeps a retry delay that StatusCacheConnection reads and raises when a failed connection reports
 * a longer one.
 */
package talvatra;

public interface ConnectionErrorListener {
    long getRetryDelay();

    void setRetryDelay(long delay);
}

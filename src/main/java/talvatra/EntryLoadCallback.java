/*
 * Callback that loads log entries from a given revision while reporting progress and observing a
 * cancel token.
 */
package talvatra;

public interface EntryLoadCallback {
    void load(final long revision, final ProgressScope scope, final CancelToken token);
}

package talvatra;

/** How a status scan treats errors and requests to stop while it runs. */
public interface ErrorPolicy {

    /** Whether errors of single items are passed over so the scan goes on. */
    boolean ignoreErrors();

    /** Whether the scan has been asked to stop. */
    boolean stopRequested();

    /** Whether the scan may end early now: as soon as a stop has been requested. */
    default boolean isCancellable() {
        // Override to keep a scan running despite a stop request. By default a request makes it
        // cancellable at once.
        return stopRequested();
    }

    /** Whether an error ending the scan fails the whole model instead of leaving an incomplete scan; no error does by default. */
    default boolean isFatal() {
        // Override to have scan-ending errors fail the whole model.
        return false;
    }
}

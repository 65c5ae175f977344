package talvatra;

/** Thrown by a log entry collector once it has all the entries it wants; the log walk catches it and ends normally. */
public final class CollectionStopped extends RuntimeException {

    public CollectionStopped() {
        // No stack trace and no suppression, since it only signals the end of the walk.
        super("Log collection stopped", null, false, false);
    }
}

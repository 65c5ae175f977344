package talvatra;

/** Thrown by a log walk's entry consumer to end the walk early; the walk catches it and ends normally. */
public final class StopTraversalException extends RuntimeException {
    public StopTraversalException() {
        // The message is fixed; the exception ends a walk and does not report an error.
        super("Traversal stopped");
    }
}

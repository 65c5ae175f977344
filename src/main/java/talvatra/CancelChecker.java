package talvatra;

/** Tells the clients of a context whether their work has been called off, for instance because the context was disposed. */
public interface CancelChecker {

    /**
     * Once true, the clients are to stop their work.
     */
    boolean isCancelled();
}

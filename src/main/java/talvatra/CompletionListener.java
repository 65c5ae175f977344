package talvatra;

/** Told when a command of the output panel has completed. */
public interface CompletionListener {

    /**
     * The only method, so a lambda can implement this listener.
     */
    void onComplete();
}

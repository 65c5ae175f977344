package talvatra;

/** Receives the entries of a log walk one by one. */
public interface EntryConsumer {

    /**
     * Called once for each entry of the walk, one entry at a time.
     */
    void accept(VisitTarget entry);
}

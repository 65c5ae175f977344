package talvatra;

/** A unit of work that an executor runs on one of its threads. */
public interface Worker {

    /**
     * Called on one of the executor's threads.
     */
    void execute();
}

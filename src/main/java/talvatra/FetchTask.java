package talvatra;

/** A piece of log loading that an executor runs, through TaskRunnable, when its turn comes. */
public interface FetchTask {

    /**
     * Does the task's work when the executor reaches it.
     */
    void perform();
}

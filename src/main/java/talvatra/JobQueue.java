package talvatra;

/** Takes commands to run, each as one operation shown in the output panel. */
public interface JobQueue {

    /**
     * Submits one command together with the operation the output panel shows it as.
     */
    void submit(Command command, Operation operation);
}

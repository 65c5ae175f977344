package talvatra;

/** A step prepared now and carried out later, such as opening one file once its lock is taken. */
public interface PendingAction {

    /**
     * Takes no arguments, so everything the step needs is captured when it is prepared.
     */
    void execute();
}

package talvatra;

/** Is called each time a state it follows has changed, and once to take the current state. */
public interface StateChangeHandler {

    /**
     * Takes no arguments; the handler reads the current state itself.
     */
    void complete();
}

package talvatra;

/** Can veto an action for the time being, for instance while other work on the same data runs. */
public interface Blocker {

    /**
     * Asked each time; true holds the action back only for now.
     */
    boolean isBlocked();
}

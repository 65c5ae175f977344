package talvatra;

/** The event that a client call (an update with its externals) has begun reporting its results. */
public final class StartEvent {

    @Override
    public String toString() {
        // A fixed text, as the event carries no data of its own.
        return "StartEvent";
    }
}

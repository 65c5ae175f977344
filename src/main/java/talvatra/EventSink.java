package talvatra;

/** Takes the program's own events of a client call, such as the end of a commit. */
public interface EventSink {

    /**
     * Called with each event the program raises during the call.
     */
    void handleEvent(NotifyEvent event);
}

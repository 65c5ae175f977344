package talvatra;

/** Takes an item the user made in a dialog, such as a new property for a list. */
public interface ItemConsumer {

    /**
     * Called with each item the dialog produced.
     */
    void consume(Object item);
}

package talvatra;

/** Something that can go back to its initial state, such as a filter that then shows everything. */
public interface Resettable {

    /**
     * Afterwards the object behaves as when it was made.
     */
    void reset();
}

package talvatra;

/** Where the file commands offered to the desktop shell register themselves, in menu groups. */
public interface CommandRegistry {

    /** Registers the handler under the id, shown with the label in the named group. */
    void register(String id, FileActionHandler handler, String label, String group);

    /**
     * Another name for register, taking its arguments in the same order.
     */
    default void add(String id, FileActionHandler handler, String label, String group) {
        register(id, handler, label, group);
    }
}

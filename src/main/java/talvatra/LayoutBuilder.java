package talvatra;

/** Receives the entries of a tool bar layout in order: actions by id and separators. */
public interface LayoutBuilder {

    /**
     * Called once for each entry, in tool bar order; calls to addSeparator come between them.
     */
    void addItem(ActionId id);

    void addSeparator();
}

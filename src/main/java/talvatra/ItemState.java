package talvatra;

/** Whether an item that an update or merge touched was left conflicted. */
public enum ItemState {
    NORMAL("normal"),
    CONFLICTED("conflicted");

    private final String label;

    ItemState(String label) {
        this.label = label;
    }

    @Override
    public String toString() {
        // toString gives the lower-case label, not the constant name, so text built from a state
        // reads "conflicted".
        return label;
    }
}

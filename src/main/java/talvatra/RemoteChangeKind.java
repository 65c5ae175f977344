package talvatra;

/** What happened to an item in the repository since the working copy's revision. */
public enum RemoteChangeKind {
    NONE("none"),
    ADDED("added"),
    DELETED("deleted"),
    MODIFIED("modified"),
    REPLACED("replaced");

    private final String label;

    RemoteChangeKind(String label) {
        this.label = label;
    }

    /**
     * Gives the lowercase label rather than the constant's name.
     */
    @Override
    public String toString() {
        return label;
    }
}

/*
 * Defines a closed set of change kinds as shared constant instances. The constructor is private,
 * so no other values can exist and kinds can be compared by reference.
 */
package talvatra;

public final class ChangeKind {
    public static final ChangeKind ADDED = new ChangeKind("added");
    public static final ChangeKind COPIED = new ChangeKind("copied");
    public static final ChangeKind MOVED = new ChangeKind("moved");
    public static final ChangeKind MODIFIED_CONTENT = new ChangeKind("modified-content");
    public static final ChangeKind MODIFIED_PROPERTIES = new ChangeKind("modified-properties");
    public static final ChangeKind MODIFIED_CONTENT_PROPERTIES = new ChangeKind("modified-content-properties");
    public static final ChangeKind REMOVED = new ChangeKind("removed");
    public static final ChangeKind REPLACED = new ChangeKind("replaced");

    /**
     * The text returned by toString, for example "modified-content" for MODIFIED_CONTENT;
     * CommittableChange puts it in its own string form.
     */
    private final String value;

    private ChangeKind(String value) {
        this.value = value;
    }

    @Override
    public String toString() {
        return this.value;
    }
}

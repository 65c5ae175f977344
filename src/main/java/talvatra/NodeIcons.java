package talvatra;

/** The positions of the node state icons in the node icon strips, one column per state. */
public final class NodeIcons {
    /**
     * These columns are relative to baseIndex(), which is 0, so ADDED is column 2 of the strip.
     */
    public static final int UNCHANGED = 0;
    public static final int MODIFIED = 1;
    public static final int ADDED = 2;
    public static final int COPIED = 3;
    public static final int REMOVED = 4;
    public static final int REPLACED = 5;
    public static final int CONFLICTED = 6;

    private NodeIcons() {
    }

    /** The column of the strips where the node state icons begin. */
    public static int baseIndex() {
        // Adding this to a state constant gives its column; it is always 0 here.
        return 0;
    }
}

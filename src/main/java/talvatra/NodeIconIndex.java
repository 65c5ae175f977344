package talvatra;

/** The columns of the repository browser's node icon sheet, one per kind of node. */
public final class NodeIconIndex {

    /**
     * These are column indexes into the icon sheet, so the sheet's column order has to match.
     */
    public static final int DEFAULT = 0;
    public static final int ERROR = 1;
    public static final int TRUNK = 2;
    public static final int BRANCH = 3;
    public static final int TAG = 4;
    public static final int INTERMEDIATE = 5;

    private NodeIconIndex() {
    }
}

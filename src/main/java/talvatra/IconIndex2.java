/*
 * Assigns consecutive icon-sheet column numbers, from file at 0 through other at 22, and reports
 * how many there are.
 */
package talvatra;

// Column indexes into the icon sheet, numbered in declaration order.
public final class IconIndex2 {
    /**
     * Must stay declared above the constants. Static initializers run in source order, so a
     * counter declared after them would be reset to 0 and getIconCount would return 0.
     */
    private static int nextIndex = 0;

    /**
     * Inserting or moving a constant shifts every later index, and with it the sheet column that
     * StatusIcons reads for that status.
     */
    public static final int file = nextIndex++;
    public static final int added = nextIndex++;
    public static final int missing = nextIndex++;
    public static final int ignored = nextIndex++;
    public static final int conflicted = nextIndex++;
    public static final int modified = nextIndex++;
    public static final int replaced = nextIndex++;
    public static final int deleted = nextIndex++;
    public static final int locked = nextIndex++;
    public static final int directory = nextIndex++;
    public static final int external = nextIndex++;
    public static final int localChanges = nextIndex++;
    public static final int remoteChanges = nextIndex++;
    public static final int normal = nextIndex++;
    public static final int systemFile = nextIndex++;
    public static final int copied = nextIndex++;
    public static final int obstructed = nextIndex++;
    public static final int treeConflict = nextIndex++;
    public static final int spare = nextIndex++;
    public static final int extra = nextIndex++;
    public static final int user = nextIndex++;
    public static final int switched = nextIndex++;
    public static final int other = nextIndex++;

    /**
     * Returns 23 once the class has initialized, one past the last index.
     */
    public static int getIconCount() {
        return nextIndex;
    }
}

/*
 * Assigns consecutive column numbers of the state icon sheet, starting at 0, by incrementing one
 * counter in textual order. The first four come from field initializers and the rest from the
 * static block, which runs after them, so NORMAL is 0, ADDED 4 and UNSCANNED 18. Moving a line
 * shifts every later index; currentCount returns 19 once the class is initialized.
 */
package talvatra;

public final class IconIndex {
    /**
     * Must be declared first, since the initializers below it read and increment it.
     */
    private static int counter = 0;
    public static final int NORMAL = counter++;
    public static final int MODIFIED = counter++;
    public static final int UNVERSIONED = counter++;
    public static final int MISSING = counter++;
    public static final int ADDED;
    public static final int RESERVED_5;
    public static final int REMOVED;
    public static final int REPLACED;
    public static final int COPIED;
    public static final int MOVED;
    public static final int HISTORY_SCHEDULED;
    public static final int HISTORY_SCHEDULED_MODIFIED;
    public static final int IGNORED;
    public static final int CONFLICT;
    public static final int OBSTRUCTED;
    public static final int RESERVED_15;
    public static final int INCOMPLETE;
    public static final int REMOTE;
    public static final int UNSCANNED;

    public static int currentCount() {
        return counter;
    }

    static {
        ADDED = counter++;
        RESERVED_5 = counter++;
        REMOVED = counter++;
        REPLACED = counter++;
        COPIED = counter++;
        MOVED = counter++;
        HISTORY_SCHEDULED = counter++;
        HISTORY_SCHEDULED_MODIFIED = counter++;
        IGNORED = counter++;
        CONFLICT = counter++;
        OBSTRUCTED = counter++;
        RESERVED_15 = counter++;
        INCOMPLETE = counter++;
        REMOTE = counter++;
        UNSCANNED = counter++;
    }
}

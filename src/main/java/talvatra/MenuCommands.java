package talvatra;

/** Commands that messages refer the user to by their menu item. */
public final class MenuCommands {

    /** Merging one revision, from the log window's revision menu. */
    public static final ActionKey MERGE_SINGLE_REVISION = LogActions.MERGE;

    /**
     * Holds only constants, so it is never instantiated.
     */
    private MenuCommands() {
    }
}

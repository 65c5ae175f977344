package talvatra;

/** How a command shows for the current selection: hidden, shown but disabled, enabled, or enabled and offered among the quick commands too. */
public enum CommandState {
    /**
     * The constants run from least shown to most offered, so their ordinal order follows that.
     */
    HIDDEN,
    DISABLED,
    ENABLED,
    QUICK
}

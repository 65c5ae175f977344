package talvatra;

/** Whether the program checks for a new version by itself. */
public enum CheckMode {
    /** It checks now and then, as the check settings say. */
    ENABLED,
    /** It checks only when the user asks. */
    DISABLED
}

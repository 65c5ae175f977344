package talvatra;

/** The ids under which an option owner's commands are run. */
public final class CommandIds {
    /** The command run when the user confirms an option without choosing another. */
    public static final String DEFAULT = "default";

    /**
     * This class only holds constants and is never instantiated.
     */
    private CommandIds() {
    }
}

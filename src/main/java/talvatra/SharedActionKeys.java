package talvatra;

/** The keys of actions that every window of the program offers. */
public final class SharedActionKeys {

    public static final ActionKey WINDOW_STATE = ActionKey.of("window-state");
    public static final ActionKey PRIMARY_STATUS = ActionKey.of("status-primary");
    public static final ActionKey SECONDARY_STATUS = ActionKey.of("status-secondary");

    /**
     * Constants only; never instantiated.
     */
    private SharedActionKeys() {
    }
}

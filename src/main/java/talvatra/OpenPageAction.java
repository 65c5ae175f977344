package talvatra;

/**
 * The action that opens the preferences at the page of a window; the window's action host
 * registers it under {@link #KEY}, and the application gives its perform.
 */
public abstract class OpenPageAction extends Action {

    /**
     * The action host registers the action under this key, so changing it breaks lookups.
     */
    public static final ActionKey KEY = ActionKey.of("window.preferences");

    protected OpenPageAction(String name) {
        super(name);
    }
}

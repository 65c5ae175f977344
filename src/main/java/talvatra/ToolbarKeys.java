package talvatra;

/**
 * The window actions a panel installs, by their order: close, minimize (where the platform offers
 * it), zoom and full screen; the same keys as WindowActionKeys.
 */
public final class ToolbarKeys {

    /**
     * These are the same objects as WindowActionKeys, copied when the class loads.
     */
    public static final ActionKey PRIMARY = WindowActionKeys.CLOSE;
    public static final ActionKey OPTIONAL = WindowActionKeys.MINIMIZE;
    public static final ActionKey SECONDARY = WindowActionKeys.ZOOM;
    public static final ActionKey TERTIARY = WindowActionKeys.FULL_SCREEN;

    /**
     * When false, the OPTIONAL key has no window action to install.
     */
    public static final boolean OPTIONAL_SUPPORTED = WindowActionKeys.MINIMIZE_SUPPORTED;

    private ToolbarKeys() {
    }
}

package talvatra;

import org.eclipse.swt.SWT;

/** The keys of a window's own actions (close, minimize, zoom, full screen), and which of them the platform offers. */
public final class WindowActionKeys {

    /**
     * Each key is made once when the class loads and shared by every window.
     */
    public static final ActionKey CLOSE = ActionKey.of("window.close");
    public static final ActionKey MINIMIZE = ActionKey.of("window.minimize");
    public static final ActionKey ZOOM = ActionKey.of("window.zoom");
    /**
     * Defined on every platform; FULL_SCREEN_SUPPORTED says whether it is offered.
     */
    public static final ActionKey FULL_SCREEN = ActionKey.of("window.fullScreen");

    /** Windows can be minimized from the menu on every platform. */
    public static final boolean MINIMIZE_SUPPORTED = true;

    /** Only the Mac lists full screen among a window's actions. */
    public static final boolean FULL_SCREEN_SUPPORTED = "cocoa".equals(SWT.getPlatform());

    private WindowActionKeys() {
    }
}

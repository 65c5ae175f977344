package talvatra;

import org.eclipse.swt.SWT;

/** Modifier masks of the main menu's key bindings, fitted to the platform. */
public final class KeyMasks {

    /** The platform's command modifier: Command on macOS, Ctrl elsewhere. */
    public static final int CTRL = SWT.MOD1;

    private KeyMasks() {
    }

    /** The Alt modifier; on macOS this is the Option key, SWT's third modifier. */
    public static int alt() {
        // On other platforms this is SWT.ALT, the Alt key itself.
        return Platform.isMac() ? SWT.MOD3 : SWT.ALT;
    }
}

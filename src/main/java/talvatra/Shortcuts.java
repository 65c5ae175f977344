package talvatra;

import org.eclipse.swt.SWT;

/** Keyboard shortcuts shared by the windows' menus. */
public final class Shortcuts {

    /** Closes the window: Ctrl+W, Command+W on macOS. */
    public static final Shortcut closeShortcut = new Shortcut(SWT.MOD1, 'w');

    /**
     * Constants only; never instantiated.
     */
    private Shortcuts() {
    }
}

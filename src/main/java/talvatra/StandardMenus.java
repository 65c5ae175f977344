package talvatra;

import org.eclipse.swt.SWT;
import org.jetbrains.annotations.NotNull;

/** Adds the entries every window's File and Window menus end with. */
public final class StandardMenus {

    private StandardMenus() {
    }

    /** A separator and closing the window. */
    public static void addStandardFileItems(@NotNull ActionState2 menu, @NotNull ActionManager entries) {
        menu.addSeparator();
        menu.add(WindowActionKeys.CLOSE);
        // MOD1 is Command on the Mac and Ctrl elsewhere, so this gives Cmd+W or Ctrl+W.
        entries.getEntry(WindowActionKeys.CLOSE, Localizer.localize("Close")).setAccelerator(SWT.MOD1, 'W');
    }

    /** Minimizing (where offered), zooming and, on the Mac, full screen. */
    public static void addStandardWindowItems(@NotNull ActionState2 menu, @NotNull ActionManager entries) {
        // Minimize is left out of the menu entirely where it is not supported.
        if (WindowActionKeys.MINIMIZE_SUPPORTED) {
            menu.add(WindowActionKeys.MINIMIZE);
            entries.getEntry(WindowActionKeys.MINIMIZE, Localizer.localize("Minimize")).setAccelerator(SWT.MOD1, 'M');
        }
        menu.add(WindowActionKeys.ZOOM);
        // Zoom gets no shortcut, but its entry is still fetched so it carries the localized text.
        entries.getEntry(WindowActionKeys.ZOOM, Localizer.localize("Zoom"));
        if (WindowActionKeys.FULL_SCREEN_SUPPORTED) {
            menu.add(WindowActionKeys.FULL_SCREEN);
            // MOD1 together with CTRL gives Cmd+Ctrl+F on the Mac.
            entries.getEntry(WindowActionKeys.FULL_SCREEN, Localizer.localize("Full Screen")).setAccelerator(SWT.MOD1 | SWT.CTRL, 'F');
        }
    }
}

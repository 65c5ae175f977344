package talvatra;

import org.eclipse.swt.SWT;

/** The first entry of a window's help menu: help on the window itself, on Shift+F1. */
public final class HelpMenuAction {

    public static final ActionKey key = ActionKey.of("help-window");
    /**
     * Localized once, when the class loads, like the other menu constants.
     */
    public static final String label = Localizer.localize("Help for This Window");
    public static final Shortcut shortcut = new Shortcut(SWT.SHIFT, SWT.F1);

    private HelpMenuAction() {
    }
}

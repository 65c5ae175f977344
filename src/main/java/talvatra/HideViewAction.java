package talvatra;

import org.eclipse.swt.SWT;
import org.jetbrains.annotations.NotNull;

/** Gives the main menu's hide-view entry its key binding, Shift+Escape. */
public final class HideViewAction {

    private HideViewAction() {
    }

    public static void apply(@NotNull MenuItem item) {
        // Modifier first, then key; plain Escape does not trigger this entry.
        item.setAccelerator(SWT.SHIFT, SWT.ESC);
    }
}

package talvatra;

import org.eclipse.swt.SWT;
import org.jetbrains.annotations.NotNull;

/** Gives the main menu's maximize-view entry its key bindings: Ctrl+Shift+F12, and Ctrl+M as second key. */
public final class MaximizeViewAction {

    private MaximizeViewAction() {
    }

    public static void apply(@NotNull MenuItem item) {
        // The pairs are key then modifiers, with the main binding first.
        item.setKeys(SWT.F12, KeyMasks.CTRL | SWT.SHIFT, 'M', KeyMasks.CTRL);
    }
}

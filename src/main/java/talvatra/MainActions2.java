package talvatra;

import org.eclipse.swt.SWT;
import org.jetbrains.annotations.NotNull;

/** The find and select-all entries of the log windows' edit menu. */
public final class MainActions2 {

    public static final ActionKey findAction = ActionKey.of("edit-find");
    public static final ActionKey selectAllAction = ActionKey.of("edit-select-all");

    private MainActions2() {
    }

    /** Adds find and select-all, followed by a separator. */
    public static void addEditMenuActions(@NotNull ActionState2 menu, @NotNull ActionMap actions) {
        // Each menu entry and its action are registered under the same key. MOD1 is Ctrl on
        // Windows and Linux and Command on macOS.
        menu.add(findAction);
        actions.createAction(findAction, Localizer.localize("Find...")).setAccelerator(SWT.MOD1, 'F');
        menu.add(selectAllAction);
        actions.createAction(selectAllAction, Localizer.localize("Select All")).setAccelerator(SWT.MOD1, 'A');
        menu.addSeparator();
    }
}

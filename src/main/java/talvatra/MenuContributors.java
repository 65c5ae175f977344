package talvatra;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.jetbrains.annotations.NotNull;

/** Entries of the main menu's file, view and window menus that do not depend on the selection. */
public final class MenuContributors {

    public static final ActionKey VIEW_RECURSIVELY = ActionKey.of("view-recursively");
    public static final ActionKey VIEW_REFRESH = ActionKey.of("view-refresh");
    public static final ActionKey CLOSE_WINDOW = ActionKey.of("window-close");

    /** Closes the active window, and with it its project. */
    public static final Runnable closeProjectHandler = () -> {
        // getCurrent is null off the UI thread, and then nothing is closed.
        Display display = Display.getCurrent();
        Shell shell = display != null ? display.getActiveShell() : null;
        if (shell != null) {
            shell.close();
        }
    };

    private MenuContributors() {
    }

    /** Adds the recursive view and the repaint of the file views to the view menu. */
    public static void addViewItems(@NotNull ActionState2 menu, @NotNull TitleRegistry titles) {
        // The separator comes first, setting these items apart from those already in the view
        // menu.
        menu.addSeparator();
        menu.addAction(VIEW_RECURSIVELY);
        // Applies only to directory selections.
        titles.createItem(VIEW_RECURSIVELY, Localizer.localize("View Recursively")).setKinds(new ItemKind[]{ItemKind.DIRECTORY});
        menu.addAction(VIEW_REFRESH);
        // A zero mask binds F5 with no modifier.
        titles.createItem(VIEW_REFRESH, Localizer.localize("Refresh View")).setAccelerator(0, SWT.F5);
    }

    /** Adds the entry that closes the window to the window menu. */
    public static void addWindowItems(@NotNull ActionState2 menu, @NotNull TitleRegistry titles) {
        menu.addAction(CLOSE_WINDOW);
        titles.createItem(CLOSE_WINDOW, Localizer.localize("Close Window")).setAccelerator(KeyMasks.CTRL, 'W').setHandler(closeProjectHandler);
    }
}

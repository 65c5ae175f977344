package talvatra;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Display;
import org.jetbrains.annotations.NotNull;

/** The title and icon shared by the dialogs of the update check. */
final class ShellProvider {

    private ShellProvider() {
    }

    /** The title of the update check's dialogs. */
    @NotNull
    static String getShell() {
        return Localizer.localize("Check for New Version");
    }

    /** The icon beside the update check's notices: the display's information icon. */
    @NotNull
    static Image getDefaultOwner() {
        // Display.getCurrent is null off the UI thread, so this must run on it; the system image
        // belongs to the display and must not be disposed.
        return Display.getCurrent().getSystemImage(SWT.ICON_INFORMATION);
    }
}

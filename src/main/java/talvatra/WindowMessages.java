package talvatra;

import org.jetbrains.annotations.NotNull;

/** Labels of the Window menu of the output window. */
public final class WindowMessages {
    private WindowMessages() {
    }

    @NotNull
    public static String getWindowMenuLabel() {
        // The Window menu label comes from Messages.
        return Messages.windowsTitle();
    }

    @NotNull
    public static String getNewWindowLabel() {
        // The same New Window label as the application menu.
        return AppMenuLabels.getNewWindowLabel();
    }
}

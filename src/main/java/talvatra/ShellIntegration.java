package talvatra;

import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Shell;
import org.jetbrains.annotations.NotNull;

/** Ties a window into the desktop: it shows with the program's icon in the task bar and window list. */
public final class ShellIntegration {
    private ShellIntegration() {
    }

    public static void attach(@NotNull Shell shell) {
        // A disposed shell is skipped, since SWT throws when a disposed widget is used.
        if (!shell.isDisposed()) {
            // Replaces any icons the shell had before.
            shell.setImages(new Image[] {Icons.mainIcon()});
        }
    }
}

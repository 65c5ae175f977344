package talvatra;

import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Shell;
import org.jetbrains.annotations.NotNull;

/** The size state of a window at one moment, which decides how its tool bars are shown. */
public final class FrameState {
    /** The window width from which tool bar buttons show their labels. */
    private static final int LABEL_WIDTH = 800;

    private boolean maximized;
    private int width;

    /** Records the state of frame's window. */
    public void capture(@NotNull Frame frame) {
        Shell shell = frame.getShell();
        // Full screen counts as maximized.
        maximized = shell.getMaximized() || shell.getFullScreen();
        Point size = shell.getSize();
        width = size.x;
    }

    /** Whether the window is wide enough for tool bar buttons with labels. */
    public boolean isWide() {
        // A maximized window is wide at any width; otherwise 799 pixels shows no labels and 800
        // does.
        return maximized || width >= LABEL_WIDTH;
    }
}

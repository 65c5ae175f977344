package talvatra;

import org.jetbrains.annotations.NotNull;

/** Applies a changed arrangement of the project window's views to the window. */
public final class ViewCallback {

    @NotNull
    private final ProjectWindow window;

    public ViewCallback(@NotNull ProjectWindow window) {
        this.window = window;
    }

    /**
     * Runs on the UI thread only. A window that is already disposed ignores the new arrangement.
     */
    public void layoutChanged(@NotNull LayoutSpec layout) {
        Environment.checkUiThread();
        if (!window.isDisposed()) {
            window.setLayout(layout);
        }
    }
}

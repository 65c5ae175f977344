package talvatra;

import org.jetbrains.annotations.NotNull;

/** Redraws the project window's file table when the tag and branch layouts change, since its columns show what they give. */
final class SettingsChangeHandler implements SettingsChangeListener {
    @NotNull
    private final ProjectWindow window;

    SettingsChangeHandler(@NotNull ProjectWindow window) {
        this.window = window;
    }

    @Override
    public void onChange() {
        // Listeners may be called from any thread, so the refresh runs on the UI thread. By then
        // the window may be disposed or have no table yet.
        Environment.runInUi(() -> {
            if (!window.isDisposed() && window.fileTable != null) {
                window.fileTable.getModel().refresh();
            }
        });
    }
}

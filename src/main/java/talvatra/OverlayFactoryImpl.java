package talvatra;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** The overlay of the project window's file table: a notice while no project is open or while one is being opened. */
public final class OverlayFactoryImpl implements OverlayFactory {

    @NotNull
    private final ProjectWindow window;

    public OverlayFactoryImpl(@NotNull ProjectWindow window) {
        this.window = window;
    }

    @Override
    @Nullable
    public String getOverlayText() {
        // Checked before busy, so a busy window without a project shows the no-project notice.
        if (window.getProject() == null) {
            return Localizer.translate("No project is open.");
        }
        if (window.isBusy()) {
            return Localizer.translate("Please wait");
        }
        // Null lets the table show its rows.
        return null;
    }
}

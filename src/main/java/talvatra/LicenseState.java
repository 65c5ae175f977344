package talvatra;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** Keeps a window's licence notice in step with the project open in it: an edition without full features says so while a project is open. */
public final class LicenseState implements ProjectLoader.Listener {

    @NotNull
    private final FrameBuilder frameBuilder;
    @NotNull
    private final ProjectRoot root;

    public LicenseState(@NotNull FrameBuilder frameBuilder, @NotNull ProjectRoot root) {
        this.frameBuilder = frameBuilder;
        this.root = root;
    }

    @Override
    public void stateChanged(@Nullable ProjectState state) {
        // A null state means no project is open, so the notice is removed.
        if (state == null) {
            clear();
            return;
        }
        // The licence is read anew, so a licence entered while the window is open counts.
        License license = frameBuilder.getLicense();
        if (license.isFoundation()) {
            // The edition name here is always Foundation, expired licences included.
            root.setNotice(license.getEditionName(false) + ": change sets and other Professional features are not available.");
        }
        else if (license.isDemo()) {
            // A demo shows only its edition name, such as Demo or Personalized Demo.
            root.setNotice(license.getEditionName(false));
        }
        else {
            // Professional and counted licences show no notice.
            root.setNotice(null);
        }
    }

    /** Removes the notice, as when no project is open. */
    public void clear() {
        root.setNotice(null);
    }
}

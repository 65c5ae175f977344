package talvatra;

import org.jetbrains.annotations.NotNull;

/** The window's Info command: shows the program's About dialog over the window, or brings the open one to the front. */
public final class AboutAction extends Action {

    @NotNull
    private final AboutDialogLauncher launcher;
    @NotNull
    private final DialogDisplayer parent;

    public AboutAction(@NotNull AboutDialogLauncher launcher, @NotNull DialogDisplayer parent) {
        super(AboutStrings.getAboutTitle());
        this.launcher = launcher;
        this.parent = parent;
    }

    @Override
    protected void perform() {
        // The launcher decides whether to open a new dialog or raise the open one, with parent as
        // owner.
        launcher.show(parent);
    }
}

package talvatra;

import org.jetbrains.annotations.NotNull;

/** The file table's action that opens the selected files with their configured external tools. */
public final class ToolsActionImpl extends Action {

    @NotNull
    private final ProjectWindow window;
    @NotNull
    private final ToolsActionProxy proxy;

    public ToolsActionImpl(@NotNull ProjectWindow window, @NotNull ToolsActionProxy proxy) {
        super(Localizer.translate("Open with Tool"));
        this.window = window;
        this.proxy = proxy;
    }

    @Override
    protected boolean isEnabled() {
        // Disabled while the window is busy. canOpen walks the whole selection on every check.
        return super.isEnabled() && !window.isBusy() && proxy.canOpen();
    }

    @Override
    protected void perform() {
        // Starts one tool per selected file that has an opener.
        proxy.open();
    }
}

package talvatra;

import org.jetbrains.annotations.NotNull;

/** The Tools entry of the project window's menu bar: opens the window's tools menu, which it offers while a project is open. */
public final class ToolsAction extends Action {

    @NotNull
    private final ProjectWindow window;

    public ToolsAction(@NotNull ProjectWindow window, @NotNull ToolSettings toolSettings) {
        super(Localizer.translate("Tools"));
        this.window = window;
    }

    @Override
    protected boolean isEnabled() {
        // The tools menu exists only while a project is open, and the container is checked too
        // because perform dereferences it.
        return super.isEnabled() && window.getProject() != null && window.toolsMenuContainer != null;
    }

    @Override
    protected void perform() {
        // Opens a menu, so it fails if called from a background thread.
        Environment.checkUiThread();
        window.toolsMenuContainer.openMenu();
    }
}

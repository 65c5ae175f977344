package talvatra;

import org.eclipse.swt.graphics.Rectangle;
import org.jetbrains.annotations.NotNull;

/** Puts the window back to its default layout, the bounds stored under the default layout's id. */
public final class ResetLayoutAction extends Action {

    public static final ActionKey KEY = ActionKey.of("window.layout.reset");

    private final AbstractFrameActions host;
    private final String defaultLayout;
    private final LayoutProvider layouts;
    private final DialogDisplayer displayer;

    public ResetLayoutAction(@NotNull AbstractFrameActions host, @NotNull String defaultLayout, @NotNull LayoutProvider layouts, @NotNull DialogDisplayer displayer) {
        super("Reset Layout");
        this.host = host;
        this.defaultLayout = defaultLayout;
        this.layouts = layouts;
        this.displayer = displayer;
    }

    /** Only while the window is open and a default layout is stored. */
    @Override
    protected boolean isEnabled() {
        // The stored layout is looked up each time, so the action becomes enabled once a default
        // layout is saved.
        return super.isEnabled() && displayer.isOpen() && layouts.getLayout(defaultLayout) != null;
    }

    @Override
    protected void perform() {
        Rectangle bounds = layouts.getLayout(defaultLayout);
        // Checked again because the layout can be gone between enabling and performing; the bounds
        // then stay as they are.
        if (bounds != null) {
            host.setBounds(bounds);
        }
    }
}

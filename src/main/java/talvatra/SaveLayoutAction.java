package talvatra;

import org.eclipse.swt.graphics.Rectangle;
import org.jetbrains.annotations.NotNull;

/** Saves the window's current bounds as its layout, under the window's layout id. */
public final class SaveLayoutAction extends Action {

    public static final ActionKey KEY = ActionKey.of("window.layout.save");

    private final AbstractFrameActions host;
    private final String layoutId;
    private final LayoutProvider layouts;
    private final DialogDisplayer displayer;

    private SaveLayoutAction(@NotNull AbstractFrameActions host, @NotNull String layoutId, @NotNull LayoutProvider layouts, @NotNull DialogDisplayer displayer) {
        super("Save Layout");
        this.host = host;
        this.layoutId = layoutId;
        this.layouts = layouts;
        this.displayer = displayer;
    }

    /**
     * @param layoutId  the id the layout is stored under
     * @param frameId   the id of the window, which must be the host's
     * @param frameType the kind of the window, which must be the host's
     */
    @NotNull
    public static Action create(@NotNull AbstractFrameActions host, @NotNull String layoutId, @NotNull String frameId, @NotNull FrameType frameType, @NotNull LayoutProvider layouts, @NotNull DialogDisplayer displayer) {
        // Creation fails through Preconditions unless the frame id and type match the host's.
        Preconditions.check(frameId.equals(host.getId()) && frameType == host.getFrameType());
        return new SaveLayoutAction(host, layoutId, layouts, displayer);
    }

    /** Only while the window is open. */
    @Override
    protected boolean isEnabled() {
        // Disabled while the window is closed or has no bounds.
        return super.isEnabled() && displayer.isOpen() && host.getBounds() != null;
    }

    @Override
    protected void perform() {
        Rectangle bounds = host.getBounds();
        // The bounds are read again here; when they are null, nothing is saved.
        if (bounds != null) {
            layouts.saveLayout(layoutId, bounds);
        }
    }
}

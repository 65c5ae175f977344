package talvatra;

/** The stored size of the commit wizard, which opens at 640 by 480 pixels until the user resizes it. */
public final class ExpanderBounds extends Bounds {

    public ExpanderBounds() {
        // Width then height in pixels, used until the user resizes the wizard.
        super(640, 480);
    }
}

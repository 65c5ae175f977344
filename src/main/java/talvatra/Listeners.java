package talvatra;

/**
 * The listeners told when a merge has completed, such as the open merge dialogs; they are called
 * as the render cache calls its listeners.
 */
public class Listeners extends RenderCache {

    /** Tells every listener that a merge completed. */
    public void fire() {
        // Passes null as the origin.
        fire(null);
    }
}

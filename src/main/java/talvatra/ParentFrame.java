package talvatra;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.eclipse.swt.widgets.Menu;
import org.jetbrains.annotations.NotNull;

/**
 * A Frame that keeps track of its child frames.
 */
public abstract class ParentFrame extends ManagedFrame {

    private static final Logger log = LoggerFactory.getLogger("talvatra.frameManager.parentFrame");

    /**
     * Insertion order is kept, and duplicates are rejected by addChildFrame.
     */
    private final List<DialogWindow> childFrames = new ArrayList();

    protected ParentFrame(@NotNull final OptionSet2 data, @NotNull final String title) { super(data, title); }

    /**
     * The last step of a subclass's constructor, once all the frame's parts exist: logs the frame
     * as ready, with the style it starts in.
     */
    protected void postInit() {
        log.debug("Initialized " + Describer.describe(this) + " (" + getFrameStyle() + ")");
    }

    /**
     * Whether the frame is at work now; idle unless a subclass tells otherwise.
     */
    @NotNull
    protected FrameStyle getFrameStyle() {
        return FrameStyle.IDLE;
    }

    /**
     * Creates a menu that also lists the child frames of this frame.
     *
     * @param menu A swt menubar
     * @return A ChildFrameMenu for the given menubar
     */
    @Override
    protected BaseMenu createMenu(final Menu menu) {
        return new ChildFrameMenu(menu, this);
    }

    /**
     * Closes all child frames, then detaches itself.
     */
    @Override
    protected void detach() {
        // Children are closed before the base detach runs, so they are handled while this frame is
        // still attached; a copy is iterated because closing a child takes it off the list.
        for (final DialogWindow frame : new ArrayList<DialogWindow>(childFrames))
            frame.close();

        super.detach();
    }

    @Override
    public void openWindow() {
        super.openWindow();

        // Iterates over a copy so that children opening can add or remove entries without a
        // ConcurrentModificationException.
        for (final DialogWindow frame : new ArrayList<DialogWindow>(childFrames))
            frame.open();
    }

    /**
     * @return An UnmodifiableList of the child frames inside the parent frame
     */
    final List getChildFrames() { return Collections.unmodifiableList(childFrames); }

    /**
     * Adds a frame to the current parent frame as a child.
     *
     * @param childFrame Frame to add
     */
    final void addChildFrame(@NotNull final DialogWindow childFrame) {
        // Checks identity through equals; adding the same frame twice is an error rather than
        // being ignored.
        if (childFrames.contains(childFrame))
            throw new FrameException("Could not add duplicate childframe " + Describer.describe(childFrame));
        log.debug("Added childframe " + Describer.describe(childFrame));
        childFrames.add(childFrame);
    }

    /**
     * Removes a frame from the current parent frame.
     *
     * @param childFrame Frame to remove
     */
    final void removeChildFrame(@NotNull final DialogWindow childFrame) {
        // Removing a frame that is not registered throws instead of passing silently.
        if (!childFrames.contains(childFrame))
            throw new FrameException("Could not remove childframe " + Describer.describe(childFrame));
        log.debug("Removed childframe " + Describer.describe(childFrame));
        childFrames.remove(childFrame);
    }

}

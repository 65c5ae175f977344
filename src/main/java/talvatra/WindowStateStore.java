package talvatra;

import java.util.HashMap;
import java.util.Map;

import org.eclipse.swt.graphics.Rectangle;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** The window layouts of the running program: the bounds each window was saved with, under the window's layout id. */
public final class WindowStateStore implements LayoutProvider {

    private final Map bounds = new HashMap();
    /**
     * Remembering is on until turned off.
     */
    private boolean remember = true;

    /** The bounds saved under the id, or null when none were saved. */
    @Override
    @Nullable
    public synchronized Rectangle getLayout(@NotNull String id) {
        Rectangle saved = (Rectangle) bounds.get(id);
        // Returns a copy, so a caller changing it cannot alter the saved bounds.
        return saved == null ? null : new Rectangle(saved.x, saved.y, saved.width, saved.height);
    }

    /** Saves the bounds under the id, unless windows are not to remember their layout. */
    @Override
    public synchronized void saveLayout(@NotNull String id, @NotNull Rectangle rectangle) {
        if (remember) {
            // Stores a copy, so later changes to the caller's rectangle are not saved.
            this.bounds.put(id, new Rectangle(rectangle.x, rectangle.y, rectangle.width, rectangle.height));
        }
    }

    @Override
    public synchronized void removeLayout(@NotNull String id) {
        // Removing an id that was never saved does nothing.
        bounds.remove(id);
    }

    /** Whether windows remember their layout when closed. */
    public synchronized boolean isRemember() {
        return remember;
    }

    /** Turning remembering off also forgets what was saved. */
    public synchronized void setRemember(boolean remember) {
        this.remember = remember;
        if (!remember) {
            // Turning remembering on again starts with no saved bounds.
            bounds.clear();
        }
    }
}

package talvatra;

import org.eclipse.swt.graphics.Rectangle;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** Where a window keeps the layouts it saves and restores, under their ids. */
public interface LayoutProvider {

    /** The window bounds saved under the layout id, or null when none were saved. */
    @Nullable
    Rectangle getLayout(@NotNull String id);

    /**
     * Stores the bounds under the id, for getLayout to give back later.
     */
    void saveLayout(@NotNull String id, @NotNull Rectangle bounds);

    void removeLayout(@NotNull String id);
}

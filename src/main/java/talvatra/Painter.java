package talvatra;

import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Event;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** A table column that paints its cells itself (SWT's owner draw): it measures and paints an item and finds what lies at a point. */
public interface Painter {

    /**
     * Must leave the item's cell size in the event, as an SWT owner-draw measure event expects.
     */
    void computeSize(@NotNull Event event, @NotNull Object item);

    /**
     * Paints into the event's graphics context at the cell's bounds.
     */
    void paintItem(@NotNull Event event, @NotNull Object item);

    /** What the cell shows at the point, relative to the cell, or null. */
    @Nullable
    Object getDataAt(@NotNull Object item, @NotNull Point point);
}

package talvatra;

import org.eclipse.swt.graphics.Rectangle;
import org.jetbrains.annotations.NotNull;

/** The item of a tree view found at a point, with the bounds of its row. */
public final class TreeHit {

    private final Object item;
    private final Rectangle bounds;

    /**
     * Both values are stored as passed and not copied. The Rectangle is mutable, so changing the
     * caller's rectangle also changes the bounds this hit returns.
     */
    public TreeHit(@NotNull Object item, @NotNull Rectangle bounds) {
        this.item = item;
        this.bounds = bounds;
    }

    /** The node of the row hit. */
    @NotNull
    public Object getItem() {
        return item;
    }

    /** The bounds of the row hit, in the tree's coordinates. */
    @NotNull
    public Rectangle getBounds() {
        return bounds;
    }
}

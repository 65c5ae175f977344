package talvatra;

import org.jetbrains.annotations.NotNull;

/** Adapts the revision tree of the transactions view to a layout, such as its columns and expansion. */
public interface LayoutHandler {

    /**
     * Called with the view whose revision tree is to follow this layout.
     */
    void apply(@NotNull TaskOwner view);
}

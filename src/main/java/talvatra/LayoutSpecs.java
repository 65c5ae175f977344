package talvatra;

import org.jetbrains.annotations.NotNull;

/** Makes the arrangements of tab folders. */
public final class LayoutSpecs {

    private LayoutSpecs() {
    }

    /** An empty top-level arrangement, to which the tab folder adds its nested arrangements. */
    @NotNull
    public static LayoutSpec create() {
        // Each call gives a new arrangement, so no two folders share one.
        return new LayoutSpec();
    }
}

package talvatra;

import org.jetbrains.annotations.NotNull;

/** The tag and branch layout the user chose for an item. */
public final class LayoutSelection {

    private final Layout layout;

    /**
     * Holds the chosen layout as given; it cannot be changed later.
     */
    public LayoutSelection(@NotNull Layout layout) {
        this.layout = layout;
    }

    @NotNull
    public Layout getLayout() {
        return layout;
    }
}

package talvatra;

import org.jetbrains.annotations.NotNull;

/** How the log and compare views of a window look: the colour scheme they paint their rows with. */
public interface ViewAppearance {

    /**
     * The scheme that the rows of the log and compare views are painted with.
     */
    @NotNull
    ColorScheme getColorScheme();
}

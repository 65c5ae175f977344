package talvatra;

import org.jetbrains.annotations.NotNull;

/** Lays out split panes once their areas have been added. */
public final class SplitLayouts {

    private SplitLayouts() {
    }

    /** Gives the pane's areas the share set on it. */
    public static void applyWeights(@NotNull SplitPane pane) {
        // Does nothing until the pane has exactly two areas; the pane's first resize applies the
        // share then.
        pane.applyRatio();
    }
}

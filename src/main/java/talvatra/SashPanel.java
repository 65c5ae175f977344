package talvatra;

import org.eclipse.swt.widgets.Composite;
import org.jetbrains.annotations.NotNull;

/** Two panes side by side with a sash between them, the first taking a set share of the width (a split pane). */
public final class SashPanel extends SplitPane {

    /**
     * Adds nothing to SplitPane; panes and the share are set through it.
     */
    public SashPanel(@NotNull Composite parent) {
        super(parent);
    }
}

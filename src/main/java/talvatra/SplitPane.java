package talvatra;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.SashForm;
import org.eclipse.swt.widgets.Composite;
import org.jetbrains.annotations.NotNull;

/** Two areas side by side with a sash between them; the first area takes the given share of the width. The share is applied once both areas exist, at the latest when the pane is first sized. */
public class SplitPane extends SashForm {
    /**
     * Sash weights are integers, so the share is scaled to thousandths: a ratio of 0.25 gives
     * weights 250 and 750.
     */
    private static final int SCALE = 1000;
    private double ratio = 0.5;
    private boolean ratioApplied;

    public SplitPane(@NotNull Composite parent) {
        super(parent, SWT.HORIZONTAL | SWT.SMOOTH);
        // Covers areas added after setRatio: the first resize applies the share, and later resizes
        // leave the user's sash position alone.
        addListener(SWT.Resize, event -> {
            if (!ratioApplied) {
                applyRatio();
            }
        });
    }

    /** Sets the share of the first area, between 0 and 1. */
    public void setRatio(double ratio) {
        // Out-of-range values are clamped, e.g. 1.5 becomes 1.0, so the second weight is never
        // negative.
        this.ratio = Math.max(0.0, Math.min(1.0, ratio));
        applyRatio();
    }

    public void setWeight(double ratio) {
        setRatio(ratio);
    }

    /** Gives the areas their shares if both exist; otherwise it is left for later. */
    void applyRatio() {
        // getWeights has one entry per area, so with fewer or more than two areas nothing is set
        // and ratioApplied stays false.
        if (isDisposed() || getWeights().length != 2) {
            return;
        }
        ratioApplied = true;
        int first = (int) Math.round(ratio * SCALE);
        setWeights(new int[] {first, SCALE - first});
    }
}

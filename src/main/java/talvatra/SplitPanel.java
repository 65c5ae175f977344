package talvatra;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.SashForm;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.Composite;
import org.jetbrains.annotations.NotNull;

/** Two areas side by side with a sash between them that the user can drag; the left one starts narrower. */
public final class SplitPanel {

    private final SashForm sash;
    private final Composite left;
    private final Composite right;

    private SplitPanel(@NotNull Composite parent) {
        sash = new SashForm(parent, SWT.HORIZONTAL | SWT.SMOOTH);
        left = new Composite(sash, SWT.NONE);
        left.setLayout(new FillLayout());
        right = new Composite(sash, SWT.NONE);
        right.setLayout(new FillLayout());
        sash.setWeights(new int[] {1, 2});
    }

    @NotNull
    public static SplitPanel create(@NotNull Composite parent) {
        return new SplitPanel(parent);
    }

    @NotNull
    public Composite getLeft() {
        return left;
    }

    @NotNull
    public Composite getRight() {
        return right;
    }
}

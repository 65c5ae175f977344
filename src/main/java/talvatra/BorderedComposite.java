package talvatra;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.Composite;
import org.jetbrains.annotations.NotNull;

/** A bordered container whose inner panel holds a control that draws no border of its own. */
public final class BorderedComposite {
    private final Composite outer;
    private final Composite inner;

    private BorderedComposite(Composite outer, Composite inner) {
        this.outer = outer;
        this.inner = inner;
    }

    @NotNull
    public static BorderedComposite create(@NotNull Composite parent) {
        // Only the outer panel draws the border. Its FillLayout stretches the inner panel over its
        // whole area.
        Composite outer = new Composite(parent, SWT.BORDER);
        outer.setLayout(new FillLayout());
        Composite inner = new Composite(outer, SWT.NONE);
        // The single control made in the inner panel is stretched to fill it.
        inner.setLayout(new FillLayout());
        return new BorderedComposite(outer, inner);
    }

    /** The bordered container, to place in the layout. */
    @NotNull
    public Composite getOuter() {
        return outer;
    }

    /** The panel inside the border; the control made in it fills it. */
    @NotNull
    public Composite getInner() {
        return inner;
    }
}

package talvatra;

import org.eclipse.swt.SWT;
import org.jetbrains.annotations.NotNull;

/** How a status label is drawn, as SWT style bits. */
public final class LabelStyle {
    /**
     * The only instance there is, since the constructor is private; it carries SWT.NONE.
     */
    private static final LabelStyle DEFAULT = new LabelStyle(SWT.NONE);

    private final int swtStyle;

    private LabelStyle(int swtStyle) {
        this.swtStyle = swtStyle;
    }

    /** A plain left-aligned label. */
    @NotNull
    public static LabelStyle getDefault() {
        return DEFAULT;
    }

    public int getSwtStyle() {
        return swtStyle;
    }
}

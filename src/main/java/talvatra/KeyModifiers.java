package talvatra;

import org.eclipse.swt.SWT;

/** Modifier keys of keyboard shortcuts, as SWT masks. */
public final class KeyModifiers {

    /** The platform's primary modifier: Ctrl, or Command on the Mac. */
    public static final int PRIMARY = SWT.MOD1;

    /**
     * The same MOD1 value as PRIMARY, under a lowercase name.
     */
    public static final int primary = PRIMARY;

    /** The Ctrl key itself. */
    public static final int CTRL = SWT.CTRL;

    private KeyModifiers() {
    }
}

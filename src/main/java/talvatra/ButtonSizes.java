package talvatra;

import org.eclipse.swt.SWT;

/** The modifier masks of the key bindings of tool bar buttons. */
public final class ButtonSizes {

    /** The platform's primary modifier (Ctrl, or Command on the Mac). */
    public static final int WIDE = SWT.MOD1;

    /**
     * Holds only constants and is not meant to be created.
     */
    private ButtonSizes() {
    }
}

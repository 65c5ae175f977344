package talvatra;

import org.eclipse.swt.SWT;

/** Key strokes in SWT's accelerator encoding: the modifier mask or'ed with the key code. */
public final class KeyStrokes {

    private KeyStrokes() {
    }

    /** The key stroke of the key code with the modifier mask; a zero mask means the bare key. */
    public static int of(int modifiers, int keyCode) {
        // Each part is masked, so modifier bits inside the key code cannot add modifiers;
        // of(SWT.MOD1, 's') gives MOD1 | 's'.
        return (modifiers & SWT.MODIFIER_MASK) | (keyCode & SWT.KEY_MASK);
    }
}

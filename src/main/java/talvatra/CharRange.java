package talvatra;

import org.eclipse.swt.widgets.Event;
import org.jetbrains.annotations.NotNull;

/** A key stroke: a set of modifier keys (SWT state mask) and one key code, such as no modifier plus Delete (127). */
public final class CharRange {
    private final int modifiers;
    private final int keyCode;

    private CharRange(int modifiers, int keyCode) {
        this.modifiers = modifiers;
        this.keyCode = keyCode;
    }

    @NotNull
    public static CharRange of(int modifiers, int keyCode) {
        return new CharRange(modifiers, keyCode);
    }

    /** Whether a key event is this stroke: the same key with exactly these modifiers held. */
    public boolean matches(@NotNull Event event) {
        // Modifiers must match exactly: with Shift also held, a stroke without Shift does not
        // match. Bits outside MODIFIER_MASK are ignored.
        return event.keyCode == keyCode && (event.stateMask & org.eclipse.swt.SWT.MODIFIER_MASK) == modifiers;
    }
}

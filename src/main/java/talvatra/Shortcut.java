package talvatra;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Event;

/** A keyboard shortcut of an action: SWT modifier keys and a key code. */
public final class Shortcut {

    private final int modifiers;
    private final int keyCode;

    public Shortcut(int modifiers, int keyCode) {
        // Only the modifier bits are kept; anything else passed in modifiers is dropped.
        this.modifiers = modifiers & SWT.MODIFIER_MASK;
        this.keyCode = keyCode;
    }

    /** The shortcut as an SWT accelerator, for menu items. */
    public int getAccelerator() {
        return modifiers | keyCode;
    }

    /** True when the key event is this shortcut. */
    public boolean matches(Event event) {
        // Letters are compared lowercased, so 'W' and 'w' match.
        int key = Character.isLetter(event.keyCode) ? Character.toLowerCase(event.keyCode) : event.keyCode;
        int own = Character.isLetter(keyCode) ? Character.toLowerCase(keyCode) : keyCode;
        // The modifiers must match exactly: Ctrl+Shift+W is not Ctrl+W.
        return key == own && (event.stateMask & SWT.MODIFIER_MASK) == modifiers;
    }
}

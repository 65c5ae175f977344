package talvatra;

import org.jetbrains.annotations.NotNull;

/** Makes key shortcuts from the pair of integers SWT describes a key with. */
public final class IntRange {

    private IntRange() {
    }

    /** The shortcut of the key code with the modifier mask, such as 0 and 127 for the Delete key alone. */
    @NotNull
    public static Shortcut of(int modifiers, int keyCode) {
        // The modifier mask comes first, then the key code, and neither is checked.
        return new Shortcut(modifiers, keyCode);
    }
}

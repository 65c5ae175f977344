package talvatra;

import org.jetbrains.annotations.NotNull;

/** The spacing dialogs lay their controls out with, which follows the platform's guidelines. */
public final class LayoutDefaults {
    private static final LayoutDefaults INSTANCE = new LayoutDefaults();

    /**
     * Fixed once, when the class loads: (20, 8) on Mac, (10, 5) on every other platform.
     */
    private final LayoutSpacing spacing = Platform.isMac() ? new LayoutSpacing(20, 8) : new LayoutSpacing(10, 5);

    private LayoutDefaults() {
    }

    @NotNull
    public static LayoutDefaults getInstance() {
        return INSTANCE;
    }

    /**
     * The gap around a dialog's content and the gap between its controls.
     */
    @NotNull
    public LayoutSpacing getSpacing() {
        return spacing;
    }
}

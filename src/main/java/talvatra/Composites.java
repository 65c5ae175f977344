package talvatra;

import org.eclipse.swt.widgets.Composite;
import org.jetbrains.annotations.NotNull;

/** Makes the plain containers that dialogs lay their controls out in. */
public final class Composites {
    private Composites() {
    }

    /** A borderless panel in the parent, as the other panels of the program are made. */
    @NotNull
    public static Composite createPanel(@NotNull Composite parent) {
        // Delegates to SwtUtil so that dialog panels match the panels made elsewhere.
        return SwtUtil.createPanel(parent);
    }
}

package talvatra;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.jetbrains.annotations.NotNull;

/** Creates the plain widgets of settings pages; the same widgets SwtUtil creates. */
public final class WidgetFactory {

    /**
     * Not instantiable; only static helpers.
     */
    private WidgetFactory() {
    }

    /** A new borderless composite in the parent, for a panel whose layout the caller sets. */
    @NotNull
    public static Composite createComposite(@NotNull Composite parent) {
        // Delegates, so settings pages and SwtUtil callers get identical widgets.
        return SwtUtil.createComposite(parent);
    }

    /** A left-aligned label with the text. */
    @NotNull
    public static Label createLabel(@NotNull String text, @NotNull Composite parent) {
        return SwtUtil.createLabel(text, parent);
    }
}

package talvatra;

import org.eclipse.swt.widgets.Control;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** A part of a form as a panel lays it out: whole through its control when it has a custom view, else by its default view. */
public interface LayoutPart {

    /**
     * The part's own control; the default view falls back to it, so a part that overrides nothing
     * is laid out by this control.
     */
    Control getControl();

    /** The view the part lays out itself, or null when the panel places its default view. */
    @Nullable
    default Control getCustomView() {
        return null;
    }

    /** The control the panel places when the part has no custom view. */
    @NotNull
    default Control getDefaultView() {
        return getControl();
    }
}

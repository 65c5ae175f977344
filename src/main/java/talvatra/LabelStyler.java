package talvatra;

import org.eclipse.swt.widgets.Label;
import org.jetbrains.annotations.NotNull;

/** Gives labels the styles of the program's dialogs. */
public final class LabelStyler {
    private LabelStyler() {
    }

    /** Shows the label in the bold font of section headers. */
    public static void markHeader(@NotNull Label label) {
        // Only the font is set; the label's text and colours are left as they were.
        label.setFont(Environment.getInstance().getStyle());
    }
}

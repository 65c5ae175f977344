package talvatra;

import org.eclipse.swt.custom.CLabel;
import org.jetbrains.annotations.NotNull;

/** Styles of labels that show secondary information. */
public final class LabelStyles {

    private LabelStyles() {
    }

    /** Shows the label in the theme's hint colour. */
    public static void applyHintStyle(@NotNull CLabel label) {
        // Only the foreground is set, and the theme is looked up again on every call.
        label.setForeground(Environment.theme().hintColor());
    }
}

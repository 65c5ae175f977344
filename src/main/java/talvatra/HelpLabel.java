package talvatra;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.jetbrains.annotations.NotNull;

/** A wrapping explanatory text in a hint or note colour, as settings pages put above their fields. */
public final class HelpLabel {

    private HelpLabel() {
    }

    /** The help text, wrapping at its own width. */
    @NotNull
    public static Control create(@NotNull String text, @NotNull Color color, @NotNull Composite parent) {
        // SWT.DEFAULT as the width hint lets the layout size the label from its own text.
        return create(text, color, SWT.DEFAULT, parent);
    }

    /** The help text, wrapping at the given width in pixels (SWT.DEFAULT for its own width). */
    @NotNull
    public static Control create(@NotNull String text, @NotNull Color color, int width, @NotNull Composite parent) {
        Label label = new Label(parent, SWT.WRAP);
        // Localized here, so callers pass the untranslated text.
        label.setText(Localizer.localize(text));
        label.setForeground(color);
        // Fills and grabs horizontal space only; the parent needs a GridLayout for this layout
        // data.
        GridData data = new GridData(SWT.FILL, SWT.TOP, true, false);
        data.widthHint = width;
        label.setLayoutData(data);
        return label;
    }
}

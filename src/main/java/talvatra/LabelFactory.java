package talvatra;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** Makes wrapping text labels that are at most a given width in pixels wide. */
public final class LabelFactory {
    private LabelFactory() {
    }

    /** A wrapping label in the normal font. */
    @NotNull
    public static Label createLabel(@NotNull String text, int width, @NotNull Composite parent) {
        return create(text, null, width, parent);
    }

    /**
     * A wrapping label.
     *
     * @param font the label's font when it is a Font; anything else keeps the parent's font
     */
    @NotNull
    public static Label create(@NotNull String text, @Nullable Object font, int width, @NotNull Composite parent) {
        Label label = new Label(parent, SWT.WRAP);
        // Text and font are set before the size is measured, so the natural width reflects both.
        label.setText(text);
        // Null or any object that is not a Font keeps the parent's font.
        if (font instanceof Font) {
            label.setFont((Font) font);
        }
        // Fills the cell horizontally, takes spare width and stays at the top.
        GridData data = new GridData(SWT.FILL, SWT.TOP, true, false);
        // Narrower texts keep their natural width; longer ones wrap at the given width.
        data.widthHint = Math.min(width, label.computeSize(SWT.DEFAULT, SWT.DEFAULT).x);
        label.setLayoutData(data);
        return label;
    }
}

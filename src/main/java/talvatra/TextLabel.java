package talvatra;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A text shown to the user: either a labelled choice value (new TextLabel(text)), a read-only
 * text line (new TextLabel(parent)), or a read-only text line with a title before it (create).
 */
public final class TextLabel implements Labeled {

    @NotNull
    private String text;
    /**
     * Null only for a choice value, which has no control.
     */
    @Nullable
    private final Control control;
    @Nullable
    private final Label valueLabel;

    /** A choice value labelled with the text; it has no control. */
    public TextLabel(@NotNull String text) {
        this.text = text;
        this.control = null;
        this.valueLabel = null;
    }

    /** An empty read-only text line in the parent. */
    public TextLabel(@NotNull Composite parent) {
        this.text = "";
        this.valueLabel = new Label(parent, SWT.LEFT);
        // A plain line is its own control.
        this.control = valueLabel;
    }

    private TextLabel(@NotNull String title, @NotNull Composite parent) {
        this.text = "";
        Composite composite = new Composite(parent, SWT.NONE);
        GridLayout layout = new GridLayout(2, false);
        // No margins, so the title and value add no space around themselves.
        layout.marginWidth = 0;
        layout.marginHeight = 0;
        composite.setLayout(layout);
        Label titleLabel = new Label(composite, SWT.LEFT);
        titleLabel.setText(title);
        // The title keeps its width and sits at the top, level with the first line of a value that
        // wraps.
        titleLabel.setLayoutData(new GridData(SWT.BEGINNING, SWT.TOP, false, false));
        this.valueLabel = new Label(composite, SWT.LEFT | SWT.WRAP);
        // The value takes the remaining width and wraps inside it.
        this.valueLabel.setLayoutData(new GridData(SWT.FILL, SWT.TOP, true, false));
        this.control = composite;
    }

    /** A read-only text line in the parent, headed by the title. */
    @NotNull
    public static TextLabel create(@NotNull String title, @NotNull Composite parent) {
        return new TextLabel(title, parent);
    }

    @Override
    @NotNull
    public String getLabel() {
        // The stored text, which setText also keeps up to date.
        return text;
    }

    /** Shows the text (the value after the title, when there is one). */
    public void setText(@Nullable String text) {
        // Null is stored as "", so getLabel and toString never return null.
        this.text = text != null ? text : "";
        // After the widgets are disposed only the stored text changes.
        if (valueLabel != null && !valueLabel.isDisposed()) {
            valueLabel.setText(this.text);
            // The parent is laid out again, since the new text can change the label's size.
            valueLabel.getParent().layout(true);
        }
    }

    /** The control that shows the text; a choice value has none. */
    @NotNull
    public Control getControl() {
        if (control == null) {
            // Only a choice value, made with new TextLabel(text), gets here.
            throw new IllegalStateException("The label " + text + " has no control.");
        }
        return control;
    }

    @Override
    public String toString() {
        return text;
    }
}

package talvatra;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.FontData;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Text;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** A multi-line text field with a label, placed by its label and text control separately; the text is taken as typed. */
public final class TextAreaField extends TextPanel {
    private final Text text;
    @Nullable
    private Font font;

    /** A field whose lines wrap at the field's width when wrap is set. */
    public TextAreaField(@Nullable String labelText, boolean wrap, @NotNull Composite parent) {
        super(labelText, parent);
        // Without wrap, the field scrolls sideways instead.
        this.text = new Text(parent, SWT.BORDER | SWT.MULTI | SWT.V_SCROLL | (wrap ? SWT.WRAP : SWT.H_SCROLL));
        // The font this field created is freed together with the text control.
        this.text.addListener(SWT.Dispose, event -> disposeFont());
    }

    /** The font of the text: fixed-width or the default one, bold or not. */
    public void setStyle(boolean monospace, boolean bold) {
        // The control goes back to its default font before the old font is disposed, so it never
        // holds a freed font.
        if (!monospace && !bold) {
            text.setFont(null);
            disposeFont();
            return;
        }
        // A monospace font starts from the system font. Otherwise it starts from the current font,
        // which may be one this field made earlier.
        FontData[] data = (monospace ? text.getDisplay().getSystemFont() : text.getFont()).getFontData();
        for (FontData item : data) {
            if (monospace) {
                item.setName("Monospace");
            }
            if (bold) {
                item.setStyle(item.getStyle() | SWT.BOLD);
            }
        }
        // The new font is set before the old one is disposed, because the control uses the old
        // font until then.
        Font created = new Font(text.getDisplay(), data);
        text.setFont(created);
        disposeFont();
        font = created;
    }

    private void disposeFont() {
        if (font != null) {
            font.dispose();
            font = null;
        }
    }

    public void setPreferredSize(@NotNull Point size) {
        WidgetSizes.setSize(text, size);
    }

    /** Whether the user may change the text; the text is shown either way. */
    public void setEditable(boolean editable) {
        setOptions(true, editable);
    }

    public void addChangeListener(@NotNull EditorListener listener) {
        addListener(listener);
    }

    @Nullable
    public Control getLabel() {
        return getLabelControl();
    }

    @Override
    public void setText(@Nullable String value) {
        // After normalize, each \n becomes Text.DELIMITER, the control's line delimiter. Null
        // shows an empty field.
        text.setText(value != null ? normalize(value).replace("\n", Text.DELIMITER) : "");
    }

    @Override
    protected String getText() {
        return text.getText();
    }

    @Override
    protected void attachListeners() {
        text.addListener(SWT.Modify, event -> onTextChanged());
    }

    @Override
    @NotNull
    public Control getTextControl() {
        return text;
    }

    @Override
    public Control getControl() {
        return text;
    }

    @Override
    protected void updateEnabled() {
        // A read-only field still shows its text and lets it be selected; only the label is greyed
        // out.
        text.setEditable(isEditable());
        if (label != null) {
            label.setEnabled(isEditable());
        }
    }
}

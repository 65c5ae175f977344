/*
 * Edits the editor's text in a bordered, scrolling multi-line styled text widget. The widget is
 * set to a per-platform monospaced font sized like the system font. Every edit goes to
 * onTextChanged, and the editable flag applies to both the text and its label.
 */
package talvatra;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.StyledText;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** The text field of the merge-info editor: one source path with its revision ranges per line, in a fixed-width font. */
final class MergeInfoTextPanel extends TextPanel {

    private final StyledText textWidget;

    MergeInfoTextPanel(@Nullable String label, boolean editable, @NotNull Composite parent) {
        super(label, parent);
        setTrimChars(" \t\r\n");
        textWidget = SwtUtil.createStyledText(parent, SWT.BORDER | SWT.MULTI | SWT.V_SCROLL | SWT.H_SCROLL);
        // Each line holds a path and its ranges, which read best in a fixed-width font.
        int height = parent.getDisplay().getSystemFont().getFontData()[0].getHeight();
        // Uses the height of the system font, so only the typeface changes.
        Font font = new Font(parent.getDisplay(), Platform.isWindows() ? "Courier New" : Platform.isMac() ? "Menlo" : "Monospace", height, SWT.NORMAL);
        textWidget.setFont(font);
        // The panel creates this font itself, so it frees it with the widget; otherwise the native
        // font would stay allocated.
        textWidget.addDisposeListener(event -> font.dispose());
        setOptions(true, editable);
    }

    public void setSize(@NotNull Point size) {
        WidgetSizes.setSize(textWidget, size);
    }

    @Override
    public void setText(@Nullable String text) {
        // A null text clears the field.
        textWidget.setText(text != null ? text : "");
    }

    @Override
    protected String getText() {
        return textWidget.getText();
    }

    @Override
    protected void attachListeners() {
        // Every modification, typed or set through setText, is reported.
        textWidget.addModifyListener(event -> onTextChanged());
    }

    @NotNull
    @Override
    public Control getControl() {
        return textWidget;
    }

    @NotNull
    @Override
    public Control getTextControl() {
        return textWidget;
    }

    @Override
    protected void updateEnabled() {
        textWidget.setEditable(isEditable());
        // Skipped when there is no label.
        if (label != null) {
            label.setEnabled(isEditable());
        }
    }
}

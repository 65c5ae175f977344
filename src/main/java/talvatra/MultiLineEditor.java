package talvatra;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Text;
import org.jetbrains.annotations.NotNull;

/**
 * A multi-line text field that gives and takes its text with one line separator, whatever the
 * platform's line ends in the widget are.
 */
public final class MultiLineEditor extends Editor {
    private final char separator;
    private final Text text;

    public MultiLineEditor(char separator, @NotNull Composite parent) {
        this.separator = separator;
        this.text = new Text(parent, SWT.MULTI | SWT.BORDER | SWT.V_SCROLL | SWT.H_SCROLL);
        GridData data = new GridData(SWT.FILL, SWT.FILL, true, true);
        // The field starts eight text lines tall.
        data.heightHint = 8 * text.getLineHeight();
        text.setLayoutData(data);
        // Every change to the text, including one made by setText, notifies listeners.
        text.addListener(SWT.Modify, event -> fireChanged());
    }

    /** The text with its lines separated by the separator. */
    @NotNull
    public String getText() {
        // "\r\n" has to be replaced before a lone '\r'. With separator ';', "a\r\nb" gives "a;b",
        // but the reverse order would give "a;;b".
        return text.getText().replace("\r\n", "\n").replace('\r', '\n').replace('\n', separator);
    }

    /** Shows the text; lines are split at the separator. */
    public void setText(@NotNull String value) {
        // Each separator character becomes the widget's own line delimiter.
        text.setText(value.replace(String.valueOf(separator), Text.DELIMITER));
    }

    @Override
    public Control getControl() {
        return text;
    }

    @Override
    public void setEnabled(boolean enabled) {
        text.setEnabled(enabled);
    }
}

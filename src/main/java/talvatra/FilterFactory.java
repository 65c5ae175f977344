package talvatra;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.FontData;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.Text;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Makes the header of a filter panel, a title and a search field, and ties the field to the
 * filtered table: the down arrow in the field moves the focus into the table.
 */
public final class FilterFactory {
    @Nullable
    private Text field;
    @Nullable
    private Table table;

    private FilterFactory() {
    }

    @NotNull
    public static FilterFactory create() {
        return new FilterFactory();
    }

    /**
     * The header: the title (bold when asked) and a search field of the given width in pixels.
     */
    @NotNull
    public Control createPanel(@NotNull String title, boolean bold, int fieldWidth, @NotNull Composite parent) {
        Composite panel = new Composite(parent, SWT.NONE);
        GridLayout layout = new GridLayout(2, false);
        layout.marginWidth = 0;
        layout.marginHeight = 0;
        panel.setLayout(layout);

        Label label = new Label(panel, SWT.NONE);
        label.setText(title);
        if (bold) {
            FontData[] data = label.getFont().getFontData();
            for (FontData fontData : data) {
                // Adds the bold bit and keeps the other style bits, such as italic.
                fontData.setStyle(fontData.getStyle() | SWT.BOLD);
            }
            Font font = new Font(label.getDisplay(), data);
            label.setFont(font);
            // The label owns the font it made: SWT fonts are not freed by the garbage collector,
            // so it goes with the label.
            label.addListener(SWT.Dispose, event -> font.dispose());
        }

        Text text = new Text(panel, SWT.SEARCH | SWT.ICON_SEARCH | SWT.ICON_CANCEL);
        GridData gridData = new GridData(SWT.FILL, SWT.CENTER, true, false);
        gridData.widthHint = fieldWidth;
        text.setLayoutData(gridData);
        text.addListener(SWT.KeyDown, event -> {
            // With no table, or a disposed one, the arrow key keeps its usual effect in the field.
            if (event.keyCode == SWT.ARROW_DOWN && table != null && !table.isDisposed()) {
                table.setFocus();
                // Stops the key from also acting in the field.
                event.doit = false;
            }
        });
        // Only the last field made is kept; calling createPanel again replaces it.
        field = text;
        return panel;
    }

    /** The table the filter applies to. */
    public void setTable(@NotNull Table table) {
        this.table = table;
    }

    /** The search field; createPanel must have run. */
    @NotNull
    Text getField() {
        return Checks.notNull(field);
    }
}

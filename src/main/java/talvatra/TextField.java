package talvatra;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** A single-line text editor with an optional label before it; tells its listeners when the text changes. */
public class TextField extends EditorEvent implements TextInput {

    @Nullable
    private final Label label;
    private final Text text;
    private final List<EditorListener> listeners = new ArrayList<>();

    @Nullable
    private final Composite container;

    /**
     * With label text, the label and the text share a composite of three columns (label, gap,
     * filling column); without it the text goes straight into the parent and there is no
     * composite.
     */
    protected TextField(@Nullable String labelText, @NotNull Composite parent, int style) {
        if (labelText != null) {
            container = new Composite(parent, SWT.NONE);
            label = new Label(container, SWT.LEFT);
            label.setText(labelText);
            text = new Text(container, style);
            GridBuilder grid = GridBuilder.create(container);
            grid.addColumn();
            grid.addGapColumn();
            grid.addFillColumn();
            grid.addRow();
            grid.add(label, 0, 0, false, true, false, false);
            // Column 2 is the filling column, after the gap in column 1, so the text takes the
            // width the label leaves.
            grid.add(text, 0, 2);
        } else {
            container = null;
            label = null;
            text = new Text(parent, style);
        }
        // SWT sends Modify for setText as well as for typing, so listeners also hear of changes
        // made by code.
        text.addListener(SWT.Modify, event -> fireChanged());
    }

    /** A bordered single-line field, with a label when labelText is not null. */
    @NotNull
    public static TextField create(@Nullable String labelText, @NotNull Composite parent) {
        return new TextField(labelText, parent, SWT.SINGLE | SWT.BORDER);
    }

    /** The field to place in a form: the label and text together, or the text alone when there is no label. */
    @NotNull
    public Control getControl() {
        return container != null ? container : text;
    }

    /** The text, or null when the field is empty. */
    @Nullable
    public String getText() {
        String value = text.getText();
        // Only the empty string becomes null; blanks are kept, so "  " comes back unchanged.
        return value.isEmpty() ? null : value;
    }

    @Nullable
    public String getTextOrNull() {
        return getText();
    }

    /** The field's value, by default its text: null while the field is empty. */
    @Nullable
    public Object getValue() {
        return getText();
    }

    /** The trimmed text, or null when nothing but blanks was entered. */
    @Nullable
    public String getValidValue() {
        String value = text.getText().trim();
        return value.isEmpty() ? null : value;
    }

    /** Shows the text; null clears the field. */
    public void setText(@Nullable String value) {
        text.setText(value != null ? value : "");
    }

    public void setValue(@Nullable String value) {
        setText(value);
    }

    public boolean isEnabled() {
        return text.isEnabled();
    }

    public void setEnabled(boolean enabled) {
        text.setEnabled(enabled);
        // The label is greyed with the text, so a disabled field looks disabled as a whole.
        if (label != null) {
            label.setEnabled(enabled);
        }
    }

    public void focus() {
        text.setFocus();
    }

    public void setFocus() {
        focus();
    }

    public boolean hasFocus() {
        return text.isFocusControl();
    }

    /** Makes the field ask for room for the given number of average characters. */
    public void setColumns(int columns) {
        // The GC is only needed to read the text's font metrics, and it must be disposed even if
        // this fails, hence the finally.
        GC gc = new GC(text);
        try {
            GridData data = new GridData();
            // For example, 10 columns at an average width of 6.25 pixels give 62.5, rounded up to
            // 63.
            data.widthHint = (int) Math.ceil(columns * gc.getFontMetrics().getAverageCharacterWidth());
            // This replaces any layout data the text had, so a grow() made before it is lost; call
            // grow() afterwards.
            text.setLayoutData(data);
        } finally {
            gc.dispose();
        }
    }

    /** Selects the whole text, so typing replaces it. */
    public void selectAll() {
        text.selectAll();
    }

    public void setWidthChars(int columns) {
        setColumns(columns);
    }

    public void setWidthInChars(int columns) {
        setColumns(columns);
    }

    public void addListener(@NotNull EditorListener listener) {
        listeners.add(listener);
    }

    /** Gives the field's label a mnemonic distinct within the group. */
    public void addListener(@NotNull OptionsModel model) {
        // A field without a label has no mnemonic to register, so the model is not told of it.
        if (label != null) {
            model.register(label);
        }
    }

    public void applyOptions(@NotNull OptionsModel model) {
        addListener(model);
    }

    /** Tells the listeners about the current text, as if it had just changed. */
    public void fire() {
        fireChanged();
    }

    public void init() {
        fire();
    }

    /** The field's name: its label text, or "text" when it has no label. */
    @NotNull
    public String getName() {
        return label != null ? label.getText() : "text";
    }

    /** Lets the field's column take the width left over in the grid it sits in. */
    public void grow() {
        Object data = text.getLayoutData();
        // Existing GridData is kept, so a width hint from setColumns survives.
        GridData grid = data instanceof GridData ? (GridData) data : new GridData();
        grid.grabExcessHorizontalSpace = true;
        text.setLayoutData(grid);
    }

    private void fireChanged() {
        // Iterates over a copy, so a listener may add listeners while it is being told.
        for (EditorListener listener : new ArrayList<>(listeners)) {
            listener.editorChanged(this);
        }
    }
}

package talvatra;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** One option of a dialog: a check box with a line of detail text below it and a tooltip. */
public final class OptionsPanel extends EditorEvent {

    private final Composite panel;
    private final CheckBox checkBox;

    private OptionsPanel(@NotNull String text, @Nullable String detail, @Nullable String tooltip, boolean selected, @NotNull Composite parent) {
        // getControl returns this composite, so layout data that callers set applies to the check
        // box and its detail together.
        panel = new Composite(parent, SWT.NONE);
        GridLayout layout = new GridLayout(1, false);
        // Zero margins mean the panel adds no space around its contents beyond the parent's
        // layout.
        layout.marginWidth = 0;
        layout.marginHeight = 0;
        panel.setLayout(layout);
        checkBox = new CheckBox(text, panel);
        checkBox.setSelected(selected);
        if (tooltip != null) {
            checkBox.getControl().setToolTipText(tooltip);
        }
        if (detail != null) {
            // SWT.WRAP lets long detail text break onto further lines within the width the layout
            // gives it.
            Label detailLabel = new Label(panel, SWT.WRAP);
            detailLabel.setText(detail);
            GridData data = new GridData(SWT.FILL, SWT.CENTER, true, false);
            // The detail lines up with the check box text, not with the box itself.
            data.horizontalIndent = 20;
            detailLabel.setLayoutData(data);
        }
    }

    /** An option with the text, detail and tooltip, ticked when selected is true. */
    @NotNull
    public static OptionsPanel create(@NotNull String text, @Nullable String detail, @Nullable String tooltip, boolean selected,
                                      @NotNull Composite parent) {
        return new OptionsPanel(text, detail, tooltip, selected, parent);
    }

    public boolean isSelected() {
        return checkBox.isSelected();
    }

    public void setSelected(boolean selected) {
        checkBox.setSelected(selected);
    }

    /** Tells the listener each time the option is ticked or cleared. */
    public void addChangeListener(@NotNull EditorListener listener) {
        // This is the same as addListener, so calling both registers the listener twice.
        addListener(listener);
    }

    @Override
    public void addListener(@NotNull EditorListener listener) {
        // Each call adds a new wrapper, and the listener receives this panel, not the check box,
        // as the changed editor.
        checkBox.addListener(event -> listener.editorChanged(this));
    }

    @Override
    public Control getControl() {
        return panel;
    }

    @Override
    public void setEnabled(boolean enabled) {
        // Only the box is disabled, and the detail label keeps its state.
        checkBox.setEnabled(enabled);
    }
}

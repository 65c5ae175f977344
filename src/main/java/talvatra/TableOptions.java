package talvatra;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.jetbrains.annotations.NotNull;

/** A settings option: a check box with a description under it and a hint in smaller words below. */
public final class TableOptions {

    private final Composite composite;
    private final CheckBox checkBox;
    private final Label description;
    private final Label hint;

    /**
     * The widgets are made here in display order; the layout comes only with finishCreation.
     */
    private TableOptions(@NotNull String label, @NotNull String descriptionText, @NotNull String hintText, boolean selected, @NotNull Composite composite) {
        this.composite = composite;
        this.checkBox = new CheckBox(label, composite);
        this.checkBox.setSelected(selected);
        this.description = new Label(composite, SWT.WRAP);
        this.description.setText(descriptionText);
        this.hint = new Label(composite, SWT.WRAP);
        this.hint.setText(hintText);
        // Dark gray sets the hint apart from the description above it.
        this.hint.setForeground(composite.getDisplay().getSystemColor(SWT.COLOR_DARK_GRAY));
    }

    /** The option in the composite, its check box selected as given; call {@link #finishCreation} once it is built. */
    @NotNull
    public static TableOptions create(@NotNull String label, @NotNull String description, @NotNull String hint, boolean selected, @NotNull Composite composite) {
        return new TableOptions(label, description, hint, selected, composite);
    }

    /** Lays the check box out over the description and the hint, both indented under its text. */
    public void finishCreation() {
        // One column, so the check box, the description and the hint stack in the order they were
        // made.
        GridLayout layout = new GridLayout(1, false);
        layout.marginWidth = 0;
        layout.marginHeight = 0;
        composite.setLayout(layout);
        // Three character widths: with a character width of 7 pixels, both labels are indented by
        // 21.
        int indent = 3 * MetricsUtil.getCharWidth(composite);
        GridData descriptionData = new GridData(SWT.FILL, SWT.TOP, true, false);
        descriptionData.horizontalIndent = indent;
        // Without a width hint a wrapping label asks for its whole text on one line; sixty
        // character widths bound it, and the hint takes the same width.
        descriptionData.widthHint = 60 * MetricsUtil.getCharWidth(composite);
        description.setLayoutData(descriptionData);
        GridData hintData = new GridData(SWT.FILL, SWT.TOP, true, false);
        hintData.horizontalIndent = indent;
        hintData.widthHint = descriptionData.widthHint;
        hint.setLayoutData(hintData);
    }

    public void bind(@NotNull OptionsModel model) {
        checkBox.bind(model);
    }

    public boolean isSelected() {
        return checkBox.isSelected();
    }

    public void setSelected(boolean selected) {
        checkBox.setSelected(selected);
    }
}

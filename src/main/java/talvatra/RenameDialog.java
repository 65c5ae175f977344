/*
 * Single-field dialog for editing a name. The field starts with the initial name fully selected,
 * OK stays disabled until an edit leaves the field with non-null valid text, and on store the
 * typed text is kept for getValue, which the rename tasks read.
 */
package talvatra;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.jetbrains.annotations.NotNull;

final class RenameDialog extends BaseDialog implements EditorListener {
    private final String title;
    private final String fieldLabel;
    private TextInput textField;
    private String value;

    public RenameDialog(String groupName, String envDir, String title, String initMessage, String textFieldLabel, String okButtonLabel, @NotNull DialogHost context) {
        super(268437616, title, initMessage, context);
        // title holds the initial name (groupName), not the window title; envDir becomes the
        // window title.
        this.title = groupName;
        this.fieldLabel = textFieldLabel;
        setTitle(envDir);
        getButtonBar().setOkText(okButtonLabel);
        // OK starts disabled, so the dialog cannot be confirmed until the first editorChanged
        // finds valid text.
        getButtonBar().setOkEnabled(false);
    }

    @NotNull
    @Override
    protected Control createContents(@NotNull Composite parent) {
        Composite control = Composites.createPanel(parent);
        this.textField = TextInput.create(this.fieldLabel, control);
        this.textField.setColumns(20);
        this.textField.setText(this.title);
        this.textField.selectAll();
        this.textField.addEditorListener(this);
        GridBuilder.fillRow(this.textField);
        return control;
    }

    @Override
    public void editorChanged(@NotNull EditorEvent event) {
        updateOkEnabled();
    }

    @Override
    protected void storeValue() {
        // Captured before the base store; getValue returns null until this runs.
        this.value = this.textField.getText();
        super.storeValue();
    }

    public String getValue() {
        return this.value;
    }

    private void updateOkEnabled() {
        getButtonBar().setOkEnabled(this.textField.getValidText() != null);
    }
}

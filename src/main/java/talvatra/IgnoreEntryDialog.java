/*
 * Asks how a single item should be ignored: one radio button leaves the name field disabled, and
 * the other enables it for a typed name. The two radios share a RadioButtonGroup, and
 * editorChanged keeps the field's enabled state in step with the selected one. onOk stores the
 * typed text only when explicitRadio is selected, so getEnteredName returns null for the other
 * choice. IgnoreOperation reads that null as a request to ignore each path under its own name.
 */
package talvatra;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

final class IgnoreEntryDialog extends ChoiceDialogBase implements EditorListener {
    @Nullable
    private final String initialName;
    private RadioButton patternRadio;
    private RadioButton explicitRadio;
    private TextField nameField;
    /**
     * Set only in onOk; it stays null until OK is pressed, and it is also null when patternRadio
     * was chosen.
     */
    private String enteredName;

    public IgnoreEntryDialog(@Nullable String initialName, @NotNull DialogDisplayer dialogFactory) {
        super(2160, dialogFactory);
        this.initialName = initialName;
        this.initDialog();
        this.setTitle(IgnoreMessages.getIgnoreKey());
    }

    @Override
    public void editorChanged(@NotNull EditorEvent event) {
        // Events are compared by identity with the radio buttons; createControl passes the buttons
        // themselves as events when it sets up the initial state.
        if (event == this.patternRadio && this.patternRadio.isSelected()) {
            this.nameField.setEnabled(false);
        } else if (event == this.explicitRadio && this.explicitRadio.isSelected()) {
            this.nameField.setEnabled(true);
            this.nameField.focus();
        }
    }

    @Override
    @NotNull
    protected Control createControl(@NotNull Composite parent) {
        Composite panel = SwtUtil.createComposite(parent);
        RadioButtonGroup group = new RadioButtonGroup();
        this.patternRadio = new RadioButton(IgnoreMessages.getIgnoreExplicitlyLabel(), group, panel);
        this.explicitRadio = new RadioButton(IgnoreMessages.getIgnorePatternLabel(), group, panel);
        this.nameField = TextField.create((String) null, panel);
        this.nameField.setColumns(10);
        this.patternRadio.addListener(this);
        this.explicitRadio.addListener(this);
        // explicitRadio is selected first; the branch below then either keeps it, with the field
        // prefilled, or switches to patternRadio.
        this.explicitRadio.select();
        if (this.initialName != null) {
            this.nameField.setText(this.initialName);
            // Calling editorChanged directly puts the field into the state that matches the chosen
            // radio, enabled and focused here, disabled in the else branch.
            this.editorChanged(this.explicitRadio);
        } else {
            this.patternRadio.select();
            this.editorChanged(this.patternRadio);
        }
        // The inherited listener is attached only after the initial selection and field state are
        // in place.
        this.patternRadio.addListener(this.listener);
        this.explicitRadio.addListener(this.listener);
        GridBuilder layout = GridBuilder.create(panel);
        layout.setMargins();
        layout.setSpacing();
        layout.addSpacing();
        layout.addGap();
        layout.fill();
        layout.addGap();
        layout.add(this.patternRadio, 0, 0, 1, 3);
        layout.add(this.explicitRadio.getControl(), 2, 0);
        layout.add(this.nameField.getControl(), 2, 2);
        return panel;
    }

    @Override
    protected void validate() {
        // While the name field has focus, validation only refocuses the field and skips the
        // base-class validation.
        if (this.nameField.hasFocus()) {
            this.nameField.focus();
        } else {
            super.validate();
        }
    }

    @Override
    protected void onOk() {
        // Only the explicit choice yields text; the other yields null, so IgnoreOperation uses
        // each path's own file name instead.
        this.enteredName = this.explicitRadio.isSelected() ? this.nameField.getText() : null;
        super.onOk();
    }

    @Nullable
    public String getEnteredName() {
        return this.enteredName;
    }
}

/*
 * Panel with user name, password and save-password fields. createControl must run before the other
 * methods, since the fields are created there. The panel is inactive when it is disabled, or when
 * an option panel exists and is unselected. Then getUserName returns null and fetchValue clears
 * the password. validate checks only the name field, rejecting an empty name while the panel is
 * active.
 */
package talvatra;

import java.util.Objects;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class UsernamePanel implements ValidatingPanel {
    private OptionPanel optionPanel;
    private final String name;
    private TextField nameField;
    private PasswordField textField;
    private CheckBox checkBox;
    /**
     * Password text taken right after setValue filled the field; later typing does not change it.
     */
    private String value;
    private boolean enabled;

    public UsernamePanel(String usernameLabel, @NotNull DialogDisplayer parent) {
        this.enabled = true;
        this.name = usernameLabel;
    }

    @Override
    public void validate(@NotNull InputComponent model) throws ValidationException {
        if (model == this.nameField) {
            String username = this.getUserName();
            // A null name means the panel is inactive, so only an active, empty name fails.
            if (username != null && username.length() == 0) {
                throw new ValidationException("Please enter the user name.");
            }
        }

    }

    @Nullable
    public String getUserName() {
        // Worked case: enabled, no option panel and a null field text give "", not null.
        return !this.enabled || this.optionPanel != null && !this.optionPanel.isSelected() ? null : Objects.toString(this.nameField.getText(), "");
    }

    public Control createControl(ChoiceModel parent, Composite myComposite) {
        Composite dialogPanel = SwtUtil.createComposite(myComposite);
        this.createFields(dialogPanel);
        GridBuilder builder = GridBuilder.create(dialogPanel);
        builder.setBorder(0, parent);
        builder.fillWidth();
        builder.nextRow();
        builder.addColumn();
        builder.addSpacing();
        builder.addColumn();
        builder.addSpacing();
        builder.addColumn();
        builder.add(this.nameField, 0, 0);
        builder.add(this.textField, 2, 0);
        builder.add(this.checkBox, 4, 2);
        return dialogPanel;
    }

    private void createFields(Composite dialogPanel) {
        this.nameField = TextField.create(UsernamePanelTexts.getUserNameLabel(), dialogPanel);
        this.textField = new PasswordField(UsernamePanelTexts.getPasswordLabel(), dialogPanel);
        this.checkBox = new CheckBox(UiLabels.getSavePasswordLabel(), dialogPanel);
        // Both text fields are given the same width of 12 columns.
        this.nameField.setColumns(12);
        this.textField.setColumns(12);
    }

    public void applyLayout(OptionsModel settings) {
        // The option panel is optional, so it is skipped when absent.
        if (this.optionPanel != null) {
            this.optionPanel.applyOptions(settings);
        }

        this.nameField.applyOptions(settings);
        this.textField.applyOptions(settings);
        this.checkBox.applyOptions(settings);
    }

    public void registerFields(FieldBinder binder) {
        binder.bind(this.nameField, this);
        // The option panel is bound only when present; the name field is always bound.
        if (this.optionPanel != null) {
            binder.bind(this.optionPanel, this);
        }

    }

    /**
     * Always calls parent.run exactly once. The password is marked for the password store only
     * when the panel is active and the checkbox is ticked.
     */
    public void fetchValue(Secret dialogFactory, Continuation parent) {
        if (!this.enabled || this.optionPanel != null && !this.optionPanel.isSelected()) {
            dialogFactory.setPassword((String) null);
            parent.run();
        } else {
            // The stored flag is set only when the box is ticked; an unticked box leaves the
            // Secret's flag as it was.
            dialogFactory.setPassword(PasswordFieldUtil.getPassword(this.textField));
            if (!this.checkBox.isChecked()) {
                parent.run();
            } else {
                dialogFactory.setStored(true);
                parent.run();
            }
        }

    }

    public void setValue(@Nullable String username, @NotNull Secret password) {
        this.nameField.setText(username);
        PasswordFieldUtil.setPassword(this.textField, password);
        // Snapshot of the field text as filled from the Secret.
        this.value = this.textField.getText();
        this.checkBox.setChecked(password.isStored());
    }

    public void focusFirst() {
        // A prefilled name sends focus straight to the password field.
        if (this.nameField.getTextOrNull() == null) {
            this.nameField.focus();
        } else {
            this.textField.focus();
        }

    }

    public String getValue() {
        return this.value;
    }

    /** The user name field, once the panel's control is made. */
    public TextField getNameField() {
        return this.nameField;
    }
}

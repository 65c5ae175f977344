/*
 * Offers three MIME-type choices, preselected from the queried type: text, binary, or a custom
 * value with an optional force flag. On save, it turns the selection into a MimeType and a force
 * flag for the apply step to read. The dialog also validates its own fields and rejects an enabled
 * custom field with no text.
 */
package talvatra;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.jetbrains.annotations.NotNull;

final class MimeTypeDialog extends MultiEditorDialog implements ValidatingPanel {
  private final MimeType initialType;
  /**
   * forced and selectedType are set only by saveSelection; before that they read false and null.
   */
  private boolean forced;
  private MimeType selectedType;
  private RadioButton textButton;
  private RadioButton binaryButton;
  private RadioButton customButton;
  private TextField customField;
  private CheckBox forceCheck;

  public MimeTypeDialog(MimeType initialType, @NotNull DialogDisplayer displayer) {
    super(268437616, MimeTypeStrings.getSelectPrompt(), MimeTypeStrings.getHelpText(), displayer);
    if (displayer == null) throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "1"));
    this.initialType = initialType;
    this.setTitle(MimeTypeStrings.getChangeTitle());
  }

  @Override
  public void validate(@NotNull EditorEvent event) throws ValidationException {
    if (event == null) throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "0"));
    // Only events from the custom field are checked, and only while it is enabled; a disabled
    // field with no text passes.
    if (event == customField && customField.isEnabled() && customField.getText() == null) {
      throw new ValidationException("Please enter a valid MIME-type.");
    }
  }

  @Override
  @NotNull
  protected Control createContent(@NotNull Composite parent) {
    if (parent == null) throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "0"));
    Composite composite = SwtUtil.createComposite(parent);
    RadioButtonGroup group = new RadioButtonGroup();
    textButton = new RadioButton(MimeTypeStrings.getTextLabel(), group, composite);
    binaryButton = new RadioButton(MimeTypeStrings.getBinaryLabel(), group, composite);
    customButton = new RadioButton(MimeTypeStrings.getCustomLabel(), group, composite);
    customField = TextField.create((String)null, composite);
    customField.setColumns(20);
    // The field is prefilled with the queried value, or null when no type was found.
    customField.setText(initialType != null ? initialType.getValue() : null);
    forceCheck = new CheckBox(MimeTypeStrings.getForceLabel(), composite);
    // The custom button is linked to the field and the force box, tying those two to the custom
    // choice.
    BindingUtils.link(
      customButton, BindingUtils.wrap(customField),
      BindingUtils.wrap(forceCheck));
    // Binding must come after all four widgets exist, because bindFields reads those fields and
    // they are null before creation.
    bindFields(getBinder());
    // Anything other than NONE or OCTET_STREAM selects custom, including null, so a mixed
    // selection from the query opens on custom with an empty field.
    if (initialType == MimeType.NONE) {
      textButton.select();
    } else if (initialType == MimeType.OCTET_STREAM) {
      binaryButton.select();
    } else {
      customButton.select();
    }

    textButton.addListener(listener);
    binaryButton.addListener(listener);
    customButton.addListener(listener);
    forceCheck.addListener(listener);
    ChoiceModel choice = new ChoiceModel();
    GridBuilder builder = GridBuilder.create(composite);
    builder.beginGrid();
    builder.beginRow();
    builder.endRow();
    builder.setSpacing(0, choice);
    builder.addGap();
    builder.setSpacing(0, choice);
    builder.addGap();
    builder.setSpacing(0, choice);
    builder.addGap();
    builder.addSpacer();
    builder.place(textButton, 0, 0, 1, 3);
    builder.place(binaryButton, 2, 0, 1, 3);
    builder.place(customButton, 4, 0, 1, 1);
    builder.place(customField.getControl(), 4, 2);
    builder.place(forceCheck.getControl(), 6, 2);
    if (composite == null) throw new IllegalStateException(String.format("@NotNull method must not return null"));
    return composite;
  }

  @Override
  protected void saveSelection() {
    if (textButton.isSelected()) {
      selectedType = MimeType.NONE;
    } else if (binaryButton.isSelected()) {
      selectedType = MimeType.OCTET_STREAM;
    } else {
      // Any choice other than text or binary takes the custom field's text through MimeType.of.
      selectedType = MimeType.of(customField.getText());
    }

    // The force flag is read whichever button is selected.
    forced = forceCheck.isSelected();
    super.saveSelection();
  }

  public MimeType getSelectedType() {
    return selectedType;
  }

  public boolean isForced() {
    return forced;
  }

  /**
   * The force box is left out of the binder.
   */
  private void bindFields(FieldBinder binder) {
    binder.bind(textButton, this);
    binder.bind(binaryButton, this);
    binder.bind(customButton, this);
    binder.bind(customField, this);
  }
}

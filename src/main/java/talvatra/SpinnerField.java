package talvatra;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Text;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** A whole-number field with a least and a greatest value; the up and down keys step the number. */
public class SpinnerField {

    private final TextField textField;
    private final int minimum;
    private final int maximum;

    public SpinnerField(@Nullable String label, @NotNull Composite parent, int minimum, int maximum) {
        this.minimum = minimum;
        this.maximum = maximum;
        textField = TextField.create(label, parent);
        Text text = getSpinnerControl();
        // Like a spinner, the field keeps the width it opens with instead of shrinking to the number typed.
        GridData data = new GridData();
        // The width is measured once, here, from the text the field holds now.
        data.widthHint = text.computeSize(SWT.DEFAULT, SWT.DEFAULT).x;
        text.setLayoutData(data);
        text.addListener(SWT.KeyDown, event -> {
            if (event.keyCode == SWT.ARROW_UP || event.keyCode == SWT.ARROW_DOWN) {
                step(event.keyCode == SWT.ARROW_UP ? 1 : -1);
                // The key is consumed, so it only steps the number and does nothing else in the
                // text.
                event.doit = false;
            }
        });
    }

    private void step(int delta) {
        Integer value = parse();
        // Text that is invalid or out of range restarts at the minimum. Otherwise the number is
        // clamped, summed as a long so maximum plus one cannot overflow. With 0..10, stepping up
        // from 10 stays 10 and stepping down from 0 stays 0.
        int next = value == null ? minimum : (int) Math.max(minimum, Math.min(maximum, (long) value + delta));
        setValue(next);
    }

    /** The number in the field, or null when the text is not a whole number between the least and greatest value. */
    @Nullable
    private Integer parse() {
        // When the field gives no text, there is no number.
        String text = textField.getValidValue();
        if (text == null) {
            return null;
        }
        try {
            int value = Integer.parseInt(text);
            // Out of range counts the same as text that is not a number: 11 in 0..10 gives null.
            return value >= minimum && value <= maximum ? value : null;
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /** The editor of the number, for binding and placing. */
    @NotNull
    public TextField getTextField() {
        return textField;
    }

    @NotNull
    public TextField getSpinner() {
        return textField;
    }

    @NotNull
    public Text getSpinnerControl() {
        Control control = textField.getControl();
        if (control instanceof Text) {
            return (Text) control;
        }
        // Otherwise the control must be a Composite with a Text child. Anything else throws a
        // ClassCastException or an IllegalStateException.
        for (Control child : ((Composite) control).getChildren()) {
            if (child instanceof Text) {
                return (Text) child;
            }
        }
        throw new IllegalStateException("The field has no text");
    }

    @NotNull
    public Control getControl() {
        return textField.getControl();
    }

    /** The number, or the least value when the text is not a valid number. */
    public int getValue() {
        Integer value = parse();
        // An invalid field and one holding the minimum look alike here; parseValue tells them
        // apart.
        return value != null ? value : minimum;
    }

    /** Shows the number; null empties the field. */
    public void setValue(@Nullable Integer value) {
        textField.setText(value != null ? String.valueOf(value) : null);
    }

    /** The number; throws with the message when the text is not a valid number. */
    public int parseValue(@NotNull String message) throws ValidationException {
        Integer value = parse();
        if (value == null) {
            throw new ValidationException(message);
        }
        return value;
    }

    public int getValueOrError(@NotNull String message) throws ValidationException {
        return parseValue(message);
    }

    /** Throws with the message when the text is not a valid number. */
    public void validate(@NotNull String message) throws ValidationException {
        parseValue(message);
    }

    /** The number; throws naming the field when the text is not a valid number. */
    public int parse(@NotNull String fieldName) throws ValidationException {
        // With 1..99 and the name "count", the message reads "Please enter a valid count between 1
        // and 99."
        return parseValue("Please enter a valid " + fieldName + " between " + minimum + " and " + maximum + ".");
    }

    /** The number; throws for the field when the text is not a valid number. */
    public int getValidValue() throws ConfigException {
        Integer value = parse();
        if (value == null) {
            throw new ConfigException(textField, "Please enter a number between " + minimum + " and " + maximum + ".");
        }
        return value;
    }

    /** Throws for the field when the text is not a valid number. */
    public void validate() throws ConfigException {
        getValidValue();
    }

    /** Tells the field's listeners about the current number, so they check it again. */
    public void refresh() {
        textField.fire();
    }

    public boolean isEnabled() {
        return textField.isEnabled();
    }

    public void setEnabled(boolean enabled) {
        textField.setEnabled(enabled);
    }

    public void setFocus() {
        textField.setFocus();
    }

    public void addListener(@NotNull EditorListener listener) {
        textField.addListener(listener);
    }

    /** Gives the field's label a mnemonic distinct within the group of labels. */
    public void addListener(@NotNull OptionsModel model) {
        textField.addListener(model);
    }

    public void register(@NotNull OptionsModel model) {
        addListener(model);
    }

    public void bind(@NotNull OptionsModel model) {
        addListener(model);
    }
}

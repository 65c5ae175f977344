package talvatra;

import java.text.DateFormat;
import java.text.ParseException;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.jetbrains.annotations.NotNull;

/** The date editor of the revision range panel: a field holding a date and time in the format the source gives, starting at the current time. */
final class DateChooser {
    @NotNull
    private final DateFormatSource formats;
    /**
     * Set by createControl; calling any other method before that fails with a
     * NullPointerException.
     */
    private TextField dateField;

    DateChooser(@NotNull DateFormatSource formats) {
        this.formats = formats;
    }

    /** Creates the field; its row joins the given row group so it lines up with the radio beside it. */
    public Control createControl(@NotNull ChoiceModel model, @NotNull Composite parent) {
        Composite composite = SwtUtil.createComposite(parent);
        dateField = TextField.create(null, composite);
        // Starts at the current time, written in the same format that getDate parses.
        dateField.setText(formats.getDateTimeFormat().format(new Date()));
        GridBuilder builder = GridBuilder.create(composite);
        builder.addFillColumn();
        builder.addRow(0, model);
        builder.addFillRow();
        builder.add(dateField.getControl(), 0, 0);
        return composite;
    }

    /** The editors of the chooser, for binding and for telling which editor changed. */
    @NotNull
    public Collection getFields() {
        return Collections.singletonList(dateField);
    }

    /** The entered date; throws when the text is not a date in the source's format. */
    @NotNull
    public Date getDate() throws ValidationException {
        String text = dateField.getTextOrNull();
        // Null text counts as no date entered and is reported as a validation error, not as a
        // parse failure.
        if (text == null) {
            throw new ValidationException("Specify the date.");
        }
        DateFormat format = formats.getDateTimeFormat();
        try {
            // Surrounding blanks are trimmed; DateFormat.parse reads from the start and ignores
            // any text after the date.
            return format.parse(text.trim());
        } catch (ParseException e) {
            // The hint shows the current time in the same format, as the field did when it was
            // created.
            throw new ValidationException("Specify a date like " + format.format(new Date()) + ".");
        }
    }

    /** Tells the field's listeners about the current text, so they check it again. */
    public void refresh() {
        dateField.fire();
    }

    public void setEnabled(boolean enabled) {
        dateField.setEnabled(enabled);
    }
}

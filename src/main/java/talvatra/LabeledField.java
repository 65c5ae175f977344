package talvatra;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A labelled single-line text field; as a revision field its text is a revision number, and an
 * empty text (or the HEAD text) means HEAD.
 */
public class LabeledField extends TextField {
    private static final String HEAD = "HEAD";

    public LabeledField(@Nullable String label, @NotNull Composite parent) {
        super(label, parent, SWT.SINGLE | SWT.BORDER);
    }

    @NotNull
    public static LabeledField create(@Nullable String label, @NotNull Composite parent) {
        return new LabeledField(label, parent);
    }

    /** A field with a tooltip that says what the field is for. */
    @NotNull
    public static LabeledField create(@NotNull String tooltip, @Nullable String label, @NotNull Composite parent) {
        LabeledField field = new LabeledField(label, parent);
        field.getControl().setToolTipText(tooltip);
        return field;
    }

    /** Shows a revision number; null shows an empty field, which means HEAD. */
    public void setValue(@Nullable Long revision) {
        setText(revision != null ? revision.toString() : "");
    }

    /** Gives the field's label a mnemonic distinct within the dialog's options. */
    public void setValue(@NotNull OptionsModel model) {
        addListener(model);
    }

    /** The revision typed, or null for HEAD or for text that is no revision. */
    @Nullable
    public Long getValue() {
        try {
            long revision = getValue(HEAD);
            return revision != -1L ? Long.valueOf(revision) : null;
        } catch (ValidationException e) {
            return null;
        }
    }

    /**
     * The revision typed; -1 when the field is empty or holds headText (or "HEAD"). Text that is
     * no revision number fails with a ValidationException.
     */
    public long getValue(@NotNull String headText) throws ValidationException {
        String value = getValidValue();
        if (value == null || value.equalsIgnoreCase(headText) || value.equalsIgnoreCase(HEAD)) {
            return -1L;
        }
        try {
            long revision = Long.parseLong(value);
            if (revision < 0) {
                throw new ValidationException(getErrorMessage());
            }
            return revision;
        } catch (NumberFormatException e) {
            throw new ValidationException(getErrorMessage());
        }
    }

    /** Why the text is no revision, or null when it is one (or means HEAD). */
    @Nullable
    public String getErrorMessage() {
        String value = getValidValue();
        if (value == null || value.equalsIgnoreCase(HEAD)) {
            return null;
        }
        try {
            return Long.parseLong(value) >= 0 ? null : "'" + value + "' is no revision number.";
        } catch (NumberFormatException e) {
            return "'" + value + "' is no revision number.";
        }
    }

    /** Lays the field out anew after its text changed. */
    public void refresh() {
        getControl().getParent().layout(true);
    }
}

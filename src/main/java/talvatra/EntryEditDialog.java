package talvatra;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Image;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A dialog that adds an entry to a list or edits one of it: the fields are checked on every
 * change, an entry that clashes with another entry of the list is refused, and on OK the entry is
 * saved and handed on.
 */
public abstract class EntryEditDialog extends DialogBase {
    private final FieldBinder fieldBinder = new FieldBinder();
    /** Listens to the fields and checks the form on every change. */
    protected final EditorListener changeListener = event -> checkFields();
    /**
     * The entries the form's entry must not clash with. In edit mode the edited entry itself is
     * left out.
     */
    private List others = new ArrayList();
    @Nullable
    private Object editedEntry;
    /**
     * Does nothing until an open method replaces it, so saveEntry always gets a consumer.
     */
    private Consumer consumer = value -> {
    };

    protected EntryEditDialog(@NotNull String title, @Nullable String message, @Nullable Image icon, @Nullable DialogDisplayer owner) {
        super(SWT.DIALOG_TRIM | SWT.RESIZE, message, null, icon, owner);
        setTitle(Localizer.localize(title));
    }

    /** Checks that the entry of the form does not clash with the given other entry of the list. */
    protected abstract void validateEntry(@NotNull Object entry) throws ValidationException;

    /** Saves the form into the entry (a new one when null) and hands it to the consumer. */
    protected abstract void saveEntry(@Nullable Object entry, @NotNull Consumer consumer);

    /** Fills the form with the entry to edit. */
    protected abstract void loadEntry(@NotNull Object entry);

    /** Gives the first field the focus. */
    protected abstract void setFocus();

    /** Opens the dialog for a new entry of the list; the consumer gets the entry once accepted. */
    public void openForAdd(@NotNull EditableItemList entries, @NotNull ItemConsumer consumer) {
        // A copy, so later changes to the list do not change what the form is checked against.
        this.others = new ArrayList(entries.getItems());
        this.editedEntry = null;
        this.consumer = consumer::consume;
        execute(null);
    }

    /** Opens the dialog to edit an entry of the list in place; the updater runs once it was saved. */
    public void openForEdit(@NotNull Object entry, @NotNull EditableItemList entries, @NotNull Runnable updater) {
        this.others = new ArrayList(entries.getItems());
        // Removed so the edited entry is not checked against itself and refused as a clash with
        // its own values.
        this.others.remove(entry);
        this.editedEntry = entry;
        // The entry is edited in place, so the value handed on is dropped and only the updater
        // runs.
        this.consumer = value -> updater.run();
        execute(null);
    }

    /** The binder the fields are checked with. */
    @NotNull
    protected FieldBinder getFieldBinder() {
        return fieldBinder;
    }

    /** Clears the error and the information shown. */
    protected void clearMessage() {
        setErrorMessage(null);
        setInfoMessage(null);
    }

    /** Shows a note above the form; null removes it. */
    protected void setInfoMessage(@Nullable String message) {
        getHintLabel().setText(message != null ? Localizer.localize(message) : "");
        // Laid out again because the note's length changes the label's size.
        getShell().layout(true, true);
    }

    @Override
    protected void initDialog() {
        if (editedEntry != null) {
            loadEntry(editedEntry);
        }
    }

    @Override
    protected void setInitialFocus() {
        setFocus();
    }

    @Override
    protected void onOpen() {
        // Checked once on open, so a blank or loaded form shows its error before the first change.
        checkFields();
    }

    /**
     * Shows the first failure, or clears the error once everything passes.
     */
    private void checkFields() {
        try {
            check();
            setErrorMessage(null);
        } catch (ValidationException e) {
            setErrorMessage(e.getMessage());
        }
    }

    /**
     * Field checks run first. The first failing field or clashing entry ends the check.
     */
    private void check() throws ValidationException {
        fieldBinder.validate();
        for (Iterator it = others.iterator(); it.hasNext(); ) {
            validateEntry(it.next());
        }
    }

    @Override
    protected void okPressed() {
        try {
            // Checked again, because OK can be pressed while an error is still shown.
            check();
        } catch (ValidationException e) {
            setErrorMessage(e.getMessage());
            return;
        }
        // Saved only after a passing check; a failure above keeps the dialog open.
        saveEntry(editedEntry, consumer);
        super.okPressed();
    }
}

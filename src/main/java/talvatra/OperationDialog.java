package talvatra;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Image;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A dialog that sets up an operation, such as a merge: a title and description in its header, the
 * form's fields bound to the panels that check them, and OK only when every field is valid.
 */
public abstract class OperationDialog extends BaseDialog {

    /**
     * Every field change reaches onDialogEvent first, and then the whole form is checked again,
     * which updates the header's error message.
     */
    private final FieldBinder sourceBar = new FieldBinder(event -> {
        onDialogEvent(event);
        canApply();
    });
    /**
     * This is set only in validateRoots and is never reset afterwards.
     */
    private boolean confirmed;

    protected OperationDialog(@NotNull String title, @Nullable String description, @Nullable ActionContext context,
                              @Nullable Image icon, @NotNull DialogDisplayer dialogs) {
        super(SWT.DIALOG_TRIM | SWT.RESIZE, title, description, icon, dialogs);
        setTitle(title);
    }

    /** Sets the caption of the dialog's window. */
    public void setCaption(@NotNull String caption) {
        setTitle(caption);
    }

    /** The binder of the form's fields and the panels that check them. */
    @NotNull
    public FieldBinder getSourceBar() {
        return sourceBar;
    }

    /** Called when a field of the form changed; the form is checked again afterwards. */
    public void onDialogEvent(@NotNull EditorEvent event) {
    }

    /**
     * Checks every bound field; on a failure its message is shown and false is returned, so OK
     * does not close the dialog.
     */
    protected boolean canApply() {
        try {
            sourceBar.validate();
            // A passing check clears any earlier message.
            setErrorMessage(null);
            return true;
        } catch (ValidationException e) {
            setErrorMessage(e.getMessage());
            return false;
        }
    }

    /** True once the dialog was closed with OK. */
    public boolean isConfirmed() {
        return confirmed;
    }

    @Override
    protected final void buttonPressed(int buttonId) {
        onButtonPressed(buttonId);
    }

    /** A footer button was pressed; by default its result is handled. */
    protected void onButtonPressed(int buttonId) {
        super.buttonPressed(buttonId);
    }

    @Override
    protected void validateRoots() {
        // The flag is recorded before the base dialog acts.
        confirmed = true;
        super.validateRoots();
    }
}

package talvatra;

import java.io.File;

import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A dialog with several editors whose values are checked by the panels bound to them in its
 * FieldBinder: the form is checked again on every change reported to its listener (OK stays
 * disabled and the message shows while a check fails) and once more when OK is pressed.
 */
public abstract class MultiEditorDialog extends BaseDialog {

    /** The binder of the dialog's editors to the panels that check them. */
    protected final FieldBinder binder = new FieldBinder(event -> revalidate());

    /** Add this to the dialog's editors so that each change checks the form again. */
    protected final EditorListener listener = event -> revalidate();

    /** The same listener as listener, under the name some dialogs use. */
    protected final EditorListener editorListener = listener;

    /** The same listener as listener, under the name other dialogs use. */
    protected final EditorListener changeListener = listener;

    /**
     * CANCEL until handleResult records a choice, so a dialog closed any other way cleans up as
     * cancelled.
     */
    private int closingOption = CANCEL;

    protected MultiEditorDialog(int style, @Nullable String message, @Nullable String details, @Nullable DialogDisplayer owner) {
        super(style, message, details, owner);
    }

    protected MultiEditorDialog(int style, @Nullable String message, @Nullable String details, @Nullable Image icon,
                                @Nullable DialogDisplayer owner) {
        super(style, message, details, icon, owner);
    }

    // ---- validation ----

    /** The binder of the dialog's editors to the panels that check them. */
    @NotNull
    public FieldBinder getBinder() {
        return binder;
    }

    /**
     * getFieldBinder, getValidation and getPanels are other names for getBinder and return the
     * same binder.
     */
    @NotNull
    public FieldBinder getFieldBinder() {
        return binder;
    }

    @NotNull
    public FieldBinder getValidation() {
        return binder;
    }

    @NotNull
    public FieldBinder getPanels() {
        return binder;
    }

    /** Checks the form: shows the first failure and disables OK, or clears the message and enables OK. */
    private void revalidate() {
        // Editor events can arrive after the shell is gone; checking then would touch disposed
        // widgets.
        if (isDisposed()) {
            return;
        }
        try {
            binder.check();
            updateStatus(null, true);
        } catch (ValidationException e) {
            updateStatus(e.getMessage(), false);
        }
    }

    /** OK first checks the whole form; a failure keeps the dialog open, shows why and focuses the field at fault. */
    @Override
    protected void handleResult(int result) {
        // Set before the check, so it holds OK even when validation then keeps the dialog open.
        closingOption = result;
        if (result == OK) {
            try {
                // A failure returns before super.handleResult, so the dialog stays open and OK
                // stays disabled.
                binder.validate();
            } catch (ValidationException e) {
                updateStatus(e.getMessage(), false);
                focusInvalid();
                return;
            }
        }
        super.handleResult(result);
    }

    /** Gives the focus to the field that failed the check; by default the first control of the dialog. */
    protected void focusInvalid() {
        setInitialFocus();
    }

    // ---- the last steps of OK: each passes on to the next, the last closes the dialog with OK ----

    @Override
    protected void captureText() {
        // Overriding any step of this chain without calling its successor stops OK before
        // BaseDialog.captureText runs.
        collectValues();
    }

    protected void collectValues() {
        captureResult();
    }

    protected void captureResult() {
        saveState();
    }

    protected void saveState() {
        captureSelection();
    }

    protected void captureSelection() {
        super.captureText();
    }

    // ---- opening and closing ----

    @Override
    protected void onOpen() {
        // Checked before loadData so that OK starts disabled when the unfilled form fails.
        revalidate();
        onShellOpen(getShell());
    }

    /** Right after the shell has opened; by default loads the dialog's data. */
    protected void onShellOpen(@NotNull Shell shell) {
        loadData();
    }

    /** Loads data the dialog shows once it is open; a dialog that needs none has nothing to do. */
    protected void loadData() {
    }

    /** Enables the dialog's refresh control; a dialog without one has nothing to do. */
    protected void setRefreshEnabled(boolean enabled) {
    }

    @Override
    protected void dispose() {
        // Skipped when the shell is already disposed, so cleanUpOnClose is never given a dead
        // shell.
        if (!isDisposed()) {
            cleanUpOnClose(closingOption);
        }
        super.dispose();
    }

    /** Before the shell goes, with the option (OK or CANCEL) that closes it; releases what the dialog holds. */
    protected void cleanUpOnClose(int option) {
    }

    public boolean isDisposed() {
        return getShell().isDisposed();
    }

    // ---- widgets ----

    /** The dialog, as context of the windows and choosers opened from it. */
    @NotNull
    public UiContext getUiContext() {
        // Returns the dialog itself; getDialogContext returns the same object.
        return this;
    }

    @NotNull
    public UiContext getDialogContext() {
        return this;
    }

    @NotNull
    public DialogDisplayer getParentWindow() {
        return getDialogs();
    }

    /** The window whose title bar shows the dialog's title. */
    @NotNull
    public Shell getTitleBar() {
        return getShell();
    }

    /** The wrapped line under the header that describes what to do. */
    @NotNull
    public Label getDescriptionLabel() {
        return getHintLabel();
    }

    /** The control that confirms the dialog's choice: the OK button. */
    @NotNull
    public Button getSelectAction() {
        return getOkButton();
    }

    public void setOkButtonText(@NotNull String text) {
        getOkButton().setText(text);
        // Lays the buttons out again so the new text is not cut off at the old width.
        getOkButton().getParent().layout(true);
    }

    /** Shows a warning beside the buttons (none for null); unlike an error it leaves OK enabled. */
    public void setWarning(@Nullable String warning) {
        getFooter().setText(warning != null ? warning : "");
        // Lays the footer's row out again so its size follows the new text.
        getFooter().getParent().layout(true);
    }

    /** The directory file choosers of the dialog start in: the user's home. */
    @NotNull
    public File getDefaultDirectory() {
        // Read from the system property on each call; nothing is remembered between choosers.
        return new File(System.getProperty("user.home"));
    }
}

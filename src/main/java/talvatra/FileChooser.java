package talvatra;

import java.io.File;
import java.util.function.Consumer;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.FileDialog;
import org.eclipse.swt.widgets.Shell;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** A labelled path field with a Browse button that picks a file to write through a save dialog. The chooser counts as selected while it is enabled, as when it belongs to the chosen option. */
public final class FileChooser {

    private final TextField field;
    private final Button button;
    private final Consumer<FileDialog> dialogSetup;
    @Nullable
    private final File defaultDirectory;
    @Nullable
    private final DialogDisplayer owner;

    private FileChooser(@NotNull String label, @NotNull Consumer<FileDialog> dialogSetup, @Nullable File defaultDirectory,
                        @Nullable DialogDisplayer owner, @NotNull Composite parent) {
        this.dialogSetup = dialogSetup;
        this.defaultDirectory = defaultDirectory;
        this.owner = owner;
        this.field = TextField.create(label, parent);
        this.button = new Button(parent, SWT.PUSH);
        this.button.setText(Localizer.localize("Browse..."));
        this.button.addListener(SWT.Selection, event -> browse());
    }

    /** A chooser whose dialog is set up by the options and starts in the directory (the current directory when null). */
    @NotNull
    public static FileChooser create(@NotNull String label, @NotNull FileDialogOptions options, @Nullable File defaultDirectory,
                                     @NotNull Composite parent) {
        // This form has no owner, so the dialog always opens over the button's shell.
        return new FileChooser(label, options::apply, defaultDirectory, null, parent);
    }

    /** A chooser whose dialog offers the filters and opens over the context's shell. */
    @NotNull
    public static FileChooser create(@NotNull String label, @NotNull FileFilters filters, @NotNull UiContext context,
                                     @NotNull Composite parent) {
        // This form has no default directory, so an empty field leaves the start folder to the
        // filters or the platform.
        return new FileChooser(label, filters::apply, null, context, parent);
    }

    /** The path field, to place, bind and validate. */
    @NotNull
    public TextField getControl() {
        return field;
    }

    /**
     * The same field as getControl.
     */
    @NotNull
    public TextField getField() {
        return field;
    }

    @NotNull
    public Button getBrowseButton() {
        return button;
    }

    /**
     * The same button as getBrowseButton.
     */
    @NotNull
    public Button getButton() {
        return button;
    }

    /** The file entered, or null when the field is empty. */
    @Nullable
    public File getFile() {
        String text = field.getTextOrNull();
        // Surrounding blanks are dropped, so a field holding only spaces counts as empty.
        return text != null && !text.trim().isEmpty() ? new File(text.trim()) : null;
    }

    public void setFile(@Nullable File file) {
        field.setText(file != null ? file.getPath() : null);
    }

    public void setEnabled(boolean enabled) {
        field.setEnabled(enabled);
        button.setEnabled(enabled);
    }

    /**
     * Selection follows the enabled state alone, so setEnabled(false) also deselects the chooser.
     */
    public boolean isSelected() {
        return field.isEnabled();
    }

    public void focus() {
        field.focus();
    }

    /** Tells the listener about each change of the path. */
    public void addListener(@NotNull EditorListener listener) {
        field.addListener(listener);
    }

    private void browse() {
        // The owner's shell is used only while the owner is open; otherwise the dialog opens over
        // the button's shell.
        Shell shell = owner != null && owner.isOpen() ? owner.getShell() : button.getShell();
        FileDialog dialog = new FileDialog(shell, SWT.SAVE);
        // The setup runs first, so an entered path below overrides any start folder or name it
        // sets.
        dialogSetup.accept(dialog);
        File current = getFile();
        if (current != null) {
            // A bare file name has no parent, so null is passed as the folder.
            dialog.setFilterPath(current.getParent());
            dialog.setFileName(current.getName());
        } else if (defaultDirectory != null) {
            // The default directory applies only when the field is empty.
            dialog.setFilterPath(defaultDirectory.getAbsolutePath());
        }
        String chosen = dialog.open();
        // A null result means the dialog was cancelled, and the field keeps its text.
        if (chosen != null) {
            setFile(new File(chosen));
        }
    }
}

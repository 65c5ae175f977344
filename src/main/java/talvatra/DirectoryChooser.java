package talvatra;

import java.io.File;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.DirectoryDialog;
import org.eclipse.swt.widgets.Shell;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** A labelled path field with a button that picks a directory through the system's directory dialog. The chooser counts as selected while it is enabled, as when it belongs to the chosen option. */
public final class DirectoryChooser {

    private final TextField field;
    private final Button button;
    private final boolean startAtCurrent;
    private final DialogDisplayer owner;

    private DirectoryChooser(@NotNull String label, boolean startAtCurrent, @NotNull String browseLabel, @NotNull DialogDisplayer owner,
                             @NotNull Composite parent) {
        this.startAtCurrent = startAtCurrent;
        this.owner = owner;
        this.field = TextField.create(label, parent);
        this.button = new Button(parent, SWT.PUSH);
        this.button.setText(browseLabel);
        // The field is read only when the button is clicked, so the dialog starts from the text as
        // it stands then.
        this.button.addListener(SWT.Selection, event -> browse());
    }

    /**
     * With startAtCurrent the dialog opens at the directory entered (or its nearest existing
     * parent), otherwise at the user's home directory.
     */
    @NotNull
    public static DirectoryChooser create(@NotNull String label, boolean startAtCurrent, @NotNull String browseLabel,
                                          @NotNull UiContext context, @NotNull Composite parent) {
        return new DirectoryChooser(label, startAtCurrent, browseLabel, context, parent);
    }

    /** The path field, to place, bind and validate. */
    @NotNull
    public TextField getControl() {
        return field;
    }

    @NotNull
    public Button getBrowseButton() {
        return button;
    }

    /** The directory entered, or null when the field is empty. */
    @Nullable
    public File getDirectory() {
        String text = field.getTextOrNull();
        // Text that is blank or only white space counts as empty. Surrounding spaces are trimmed
        // off the path.
        return text != null && !text.trim().isEmpty() ? new File(text.trim()) : null;
    }

    public void setDirectory(@Nullable File directory) {
        field.setText(directory != null ? directory.getPath() : null);
    }

    public void setEnabled(boolean enabled) {
        field.setEnabled(enabled);
        button.setEnabled(enabled);
    }

    /**
     * Follows the field's enabled state, which setEnabled sets together with the button's.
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
        // The dialog is parented to the owner's shell while that is open, otherwise to the
        // button's own shell.
        Shell shell = owner.isOpen() ? owner.getShell() : button.getShell();
        DirectoryDialog dialog = new DirectoryDialog(shell);
        File start = startAtCurrent ? getDirectory() : null;
        // Walks up to the nearest existing directory. A relative path whose parents run out ends
        // at null, and the dialog then opens at the home directory.
        while (start != null && !start.isDirectory()) {
            start = start.getParentFile();
        }
        dialog.setFilterPath(start != null ? start.getAbsolutePath() : System.getProperty("user.home"));
        String chosen = dialog.open();
        // Cancelling the dialog returns null and leaves the field as it was.
        if (chosen != null) {
            setDirectory(new File(chosen));
        }
    }
}

package talvatra;

import java.io.File;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.DirectoryDialog;
import org.eclipse.swt.widgets.Shell;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** A labelled path field for a directory location with a Browse button that opens the system's directory dialog, which shows the given message. */
public final class LocationChooser {

    private final TextField editor;
    private final Button button;
    private final boolean startAtCurrent;
    private final String message;
    private final DialogDisplayer owner;

    private LocationChooser(@NotNull String label, boolean startAtCurrent, @NotNull String message, @NotNull DialogDisplayer owner,
                            @NotNull Composite parent) {
        this.startAtCurrent = startAtCurrent;
        this.message = message;
        this.owner = owner;
        // The field is created before the button, so it comes first in the parent's layout order.
        this.editor = TextField.create(label, parent);
        this.button = new Button(parent, SWT.PUSH);
        this.button.setText(Localizer.localize("Browse..."));
        this.button.addListener(SWT.Selection, event -> browse());
    }

    /**
     * With startAtCurrent the dialog opens at the location entered (or its nearest existing
     * parent), otherwise at the user's home directory.
     */
    @NotNull
    public static LocationChooser create(@NotNull String label, boolean startAtCurrent, @NotNull String message,
                                         @NotNull DialogDisplayer owner, @NotNull Composite parent) {
        return new LocationChooser(label, startAtCurrent, message, owner, parent);
    }

    /** The path field, to place and to validate. */
    @NotNull
    public TextField getEditor() {
        return editor;
    }

    /** The Browse button. */
    @NotNull
    public Button getControl() {
        return button;
    }

    /** The location entered, or null when the field is empty. */
    @Nullable
    public File getFile() {
        String text = editor.getTextOrNull();
        // Blank input counts as no location, and spaces around the path are dropped.
        return text != null && !text.trim().isEmpty() ? new File(text.trim()) : null;
    }

    /** Tells the listener about each change of the path. */
    public void addListener(@NotNull EditorListener listener) {
        editor.addListener(listener);
    }

    private void browse() {
        // While the owner is open the dialog is parented on its shell; otherwise on the shell that
        // holds the button.
        Shell shell = owner.isOpen() ? owner.getShell() : button.getShell();
        DirectoryDialog dialog = new DirectoryDialog(shell);
        dialog.setMessage(message);
        File start = startAtCurrent ? getFile() : null;
        // Walks up to the nearest existing directory. For example, typing /a/b/new.txt with only
        // /a existing opens at /a. A relative path with no existing part ends at null, which opens
        // the home directory.
        while (start != null && !start.isDirectory()) {
            start = start.getParentFile();
        }
        dialog.setFilterPath(start != null ? start.getAbsolutePath() : System.getProperty("user.home"));
        String chosen = dialog.open();
        // null means the dialog was cancelled; the field is left unchanged.
        if (chosen != null) {
            editor.setText(chosen);
        }
    }
}

package talvatra;

import java.io.File;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.FileDialog;
import org.eclipse.swt.widgets.Shell;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** Asks for the file to save to with the system's save dialog, proposing a file name (a path, or a name alone); the dialog itself asks before an existing file is overwritten. */
public final class SaveFileTask {

    private final String proposedFile;
    @Nullable
    private final DialogDisplayer owner;
    @Nullable
    private File file;
    private boolean overwrite;

    public SaveFileTask(@NotNull String proposedFile, @Nullable DialogDisplayer owner) {
        this.proposedFile = proposedFile;
        this.owner = owner;
    }

    /**
     * Shows the dialog on the UI thread; when it closes, the callback learns whether a file was
     * chosen (0) or the dialog was cancelled (1), and getFile tells the file.
     */
    public void setCallback(@NotNull CommandContext callback) {
        // Runs on the UI thread, which Display.getCurrent() below relies on.
        Environment.runOnEdt(() -> {
            // Uses the owner's shell only while the owner is open, otherwise the active shell.
            // When there is neither, a temporary shell parents the dialog and is disposed after it
            // closes.
            Shell shell = owner != null && owner.isOpen() ? owner.getShell() : Display.getCurrent().getActiveShell();
            Shell ownShell = shell == null ? new Shell(Display.getCurrent()) : null;
            FileDialog dialog = new FileDialog(shell != null ? shell : ownShell, SWT.SAVE);
            dialog.setOverwrite(true);
            File proposed = new File(proposedFile);
            // A bare file name has no parent, so the dialog starts in its default folder.
            if (proposed.getParent() != null) {
                dialog.setFilterPath(proposed.getParent());
            }
            dialog.setFileName(proposed.getName());
            // Blocks until the dialog closes; null means it was cancelled.
            String chosen = dialog.open();
            if (ownShell != null) {
                ownShell.dispose();
            }
            file = chosen != null ? new File(chosen) : null;
            // Checked after the dialog closes. True means the file exists now, so saving will
            // replace it.
            overwrite = file != null && file.exists();
            callback.handleOption(file != null ? DialogBase.OK : DialogBase.CANCEL);
        });
    }

    /** The chosen file; null before the dialog closed or when it was cancelled. */
    @Nullable
    public File getFile() {
        return file;
    }

    /** Whether the chosen file exists, so that saving replaces it (the user agreed to that in the dialog). */
    public boolean isOverwrite() {
        return overwrite;
    }
}

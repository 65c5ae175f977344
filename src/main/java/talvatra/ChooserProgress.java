package talvatra;

import org.eclipse.swt.widgets.Shell;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** Shows how far the revision chooser's log loading has got in the line beside the dialog's buttons. */
final class ChooserProgress implements ProgressScope {
    private final RevisionChooserDialog dialog;
    /**
     * Volatile, so a text set on one thread is seen when updateTransfer runs on another.
     */
    private volatile String text = "";

    ChooserProgress(@NotNull RevisionChooserDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void setText(@Nullable String text) {
        this.text = text != null ? text : "";
        show(this.text);
    }

    /** Adds the share done to the current text, such as "Reading log (40%)". */
    @Override
    public void updateTransfer(long done, long total) {
        // Integer percentage: 2 of 5 gives 40, and 2 of 3 gives 66. A total of zero or less shows
        // the text alone.
        show(total > 0 ? text + " (" + (100 * done / total) + "%)" : text);
    }

    /** Hands the line to the dialog on its UI thread; a closed dialog is left alone. */
    private void show(@NotNull String line) {
        Shell shell = dialog.getShell();
        // A disposed shell's display cannot be reached, so the line is dropped.
        if (shell.isDisposed()) {
            return;
        }
        shell.getDisplay().asyncExec(() -> {
            // Checked again because the dialog may close before the queued runnable runs.
            if (!dialog.isDisposed()) {
                // An empty line clears the warning.
                dialog.setWarning(line.isEmpty() ? null : line);
            }
        });
    }
}

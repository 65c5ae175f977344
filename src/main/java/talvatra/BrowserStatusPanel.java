package talvatra;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.ProgressBar;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** The status bar of the repository browser: the text and progress of the window's running operation; reports from any thread are shown on the UI thread. */
final class BrowserStatusPanel implements ProgressScope {
    /**
     * Both widgets are null until createControl. inUi checks only the label, so the label and the
     * bar must be set together.
     */
    @Nullable
    private Label label;
    @Nullable
    private ProgressBar progress;

    /**
     * Makes the bar below the window's columns; the program's status header is laid out by the
     * window itself, beside the columns.
     */
    @NotNull
    public Control createControl(@NotNull StatusHeader header, @NotNull Composite parent) {
        Composite bar = new Composite(parent, SWT.NONE);
        GridLayout layout = new GridLayout(2, false);
        layout.marginHeight = 2;
        bar.setLayout(layout);
        label = new Label(bar, SWT.NONE);
        label.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
        progress = new ProgressBar(bar, SWT.HORIZONTAL);
        progress.setLayoutData(new GridData(SWT.END, SWT.CENTER, false, false));
        // Hidden until a transfer with a positive total is reported.
        progress.setVisible(false);
        return bar;
    }

    @Override
    public void setText(@Nullable String text) {
        inUi(() -> {
            label.setText(text != null ? text : "");
            // Lays the bar out again, since the label's width follows its text.
            label.getParent().layout();
        });
    }

    /** Shows done of total as the bar's position; a total of 0 or less hides the bar. */
    @Override
    public void updateTransfer(long done, long total) {
        inUi(() -> {
            progress.setVisible(total > 0);
            if (total > 0) {
                // A fixed scale of 1000 keeps the position within int for any long total. For
                // example, 3 of 8 gives 3000 / 8 = 375. Min keeps a done beyond the total at 1000.
                progress.setMaximum(1000);
                progress.setSelection((int) Math.min(1000, done * 1000 / total));
            }
        });
    }

    /** Empties the bar once the operation has ended. */
    public void clear() {
        setText(null);
        updateTransfer(0, 0);
    }

    /** Runs the update on the UI thread while the bar exists; before createControl nothing is shown. */
    private void inUi(@NotNull Runnable update) {
        // Read once, so the later check in the queued update tests the same widget.
        Label shown = label;
        if (shown == null || shown.isDisposed()) {
            return;
        }
        if (shown.getDisplay().getThread() == Thread.currentThread()) {
            update.run();
        } else {
            // Queued for the UI thread. The widget may be disposed by the time it runs, so
            // disposal is checked again there.
            shown.getDisplay().asyncExec(() -> {
                if (!shown.isDisposed()) {
                    update.run();
                }
            });
        }
    }
}

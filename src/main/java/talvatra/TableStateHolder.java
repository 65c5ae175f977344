package talvatra;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The bottom strip of the transactions window: the transfer panel that shows refresh progress,
 * and the flag telling whether the shown entries are not yet seen.
 */
public final class TableStateHolder implements ProgressScope {

    /**
     * Volatile because setText reads it from any thread, while createTable sets it on the UI
     * thread.
     */
    private volatile TransferPanel panel;
    private boolean flag;

    /** Creates the transfer panel inside parent; the frame and factory give its context. */
    @NotNull
    public Control createTable(@NotNull TransactionFrame frame, @NotNull ProjectActionFactory actionFactory, @NotNull Composite parent) {
        panel = new TransferPanel(parent);
        return panel.getControl();
    }

    /** The transfer panel, or null before createTable. */
    @Nullable
    public TransferPanel getPanel() {
        return panel;
    }

    /** Whether there are entries the user has not seen yet. */
    public void setFlag(boolean flag) {
        this.flag = flag;
    }

    public boolean getFlag() {
        return flag;
    }

    /** Drops the progress shown and the unseen flag, when the window closes. */
    public void clear() {
        flag = false;
        // Passing null clears the tooltip shown for the refresh.
        setText(null);
        // The panel may already be disposed when the window closes; reset is skipped then.
        if (panel != null && !panel.getControl().isDisposed()) {
            panel.reset();
        }
    }

    /** The status text of the refresh running now, or null; may be called from any thread. */
    @Override
    public void setText(@Nullable String text) {
        // Read once into a local, so the check and the posted task see the same panel.
        TransferPanel target = panel;
        if (target != null) {
            Environment.runInUi(() -> target.getControl().setToolTipText(text), target.getControl());
        }
    }

    @Override
    public void updateTransfer(long done, long total) {
        if (panel != null && !panel.getControl().isDisposed()) {
            panel.updateTransfer(done, total);
        }
    }
}

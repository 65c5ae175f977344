package talvatra;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.jetbrains.annotations.NotNull;

/**
 * The corner of a window that shows the program's status display (such as background work of
 * the windows that have an entry in it); it reads the display anew every second while its
 * control exists.
 */
public final class StatusHeader {
    /**
     * The label is polled at this period rather than notified of changes.
     */
    private static final int REFRESH_MILLIS = 1000;

    private final BrowserContext statusNodes;

    /** The window's own entry is already part of the display, so the header needs only the display. */
    public StatusHeader(@NotNull BrowserContext statusNodes, @NotNull StatusNode ownNode) {
        this.statusNodes = statusNodes;
    }

    /** The maker of the header's control; the header itself. */
    @NotNull
    public StatusHeader getControl() {
        return this;
    }

    /** Makes the label in the parent and keeps it up to date until it is disposed. */
    @NotNull
    public Control create(@NotNull Composite parent) {
        Label label = new Label(parent, SWT.RIGHT);
        Runnable refresh = new Runnable() {
            @Override
            public void run() {
                // This ends the timer chain: once the label is disposed, run returns without
                // scheduling itself again.
                if (label.isDisposed()) {
                    return;
                }
                String text = statusNodes.getStatusText();
                // Text, tooltip and layout change only when the text differs, so an idle tick
                // costs one read and one compare.
                if (!text.equals(label.getText())) {
                    label.setText(text);
                    // An empty text clears the tooltip instead of showing an empty one.
                    label.setToolTipText(text.isEmpty() ? null : text);
                    label.getParent().layout(new Control[]{label});
                }
                // Schedules itself again; timerExec runs it on the UI thread.
                label.getDisplay().timerExec(REFRESH_MILLIS, this);
            }
        };
        // The first run fills the label at once and starts the timer, so create has to be called
        // on the UI thread.
        refresh.run();
        return label;
    }
}

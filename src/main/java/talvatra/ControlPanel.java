package talvatra;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.jetbrains.annotations.NotNull;

/** The status row panel of a window that shows its licence notice. */
public final class ControlPanel {

    /** Makes the panel's control in a parent. */
    public interface Panel {
        @NotNull
        Control create(@NotNull Composite parent);
    }

    @NotNull
    private final FrameBuilder frameBuilder;
    @NotNull
    private final ProjectRoot root;

    public ControlPanel(@NotNull FrameBuilder frameBuilder, @NotNull ProjectRoot root) {
        this.frameBuilder = frameBuilder;
        this.root = root;
    }

    @NotNull
    public ProjectRoot getRoot() {
        return root;
    }

    /** The panel: a label with the root's notice, hidden while there is none. */
    @NotNull
    public Panel getPanel() {
        // Each call of create makes its own label and listener, so one panel object can serve
        // several parents.
        return parent -> {
            final Label label = SwtUtil.createLabel(parent);
            final Runnable update = () -> {
                String notice = root.getNotice();
                label.setText(notice != null ? notice : "");
                label.setVisible(notice != null);
                label.setToolTipText(frameBuilder.getLicense().getEditionName(false));
                // The layout is redone so that the row gives up or takes back the label's room
                // when it is hidden or shown.
                label.getParent().layout(true);
            };
            // The root may report a change from any thread, and after the label is gone; the
            // update runs on the UI thread and only while the label lives.
            final Runnable listener = () -> Environment.runInUi(() -> {
                if (!label.isDisposed()) {
                    update.run();
                }
            });
            root.addListener(listener);
            // Removing the listener with the label keeps the root from holding a disposed label.
            label.addDisposeListener(event -> root.removeListener(listener));
            // Fills the label at once, without waiting for the root to report a change.
            update.run();
            return label;
        };
    }
}

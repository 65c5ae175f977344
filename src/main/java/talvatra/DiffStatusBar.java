package talvatra;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** The status line under the compare panel, telling how many differences the texts have. */
public final class DiffStatusBar {
    private Label label;

    /**
     * Creates the status line with the text shown until a panel is set.
     */
    @NotNull
    public Control createControl(@Nullable String initialText, @NotNull Composite parent) {
        label = new Label(parent, SWT.NONE);
        label.setText(initialText != null ? initialText : "");
        return label;
    }

    /**
     * Shows the panel's current number of differences.
     */
    public void setPanel(@NotNull DiffPanel panel) {
        // Does nothing before createControl has run or after the label is disposed.
        if (label == null || label.isDisposed()) {
            return;
        }
        int count = panel.getDifferenceCount();
        // For example 0 gives "No differences", 1 gives "1 difference" and 3 gives "3
        // differences".
        label.setText(count == 0 ? "No differences" : count == 1 ? "1 difference" : count + " differences");
        // Lays the label out again so its width fits the new text.
        label.getParent().layout(new Control[]{label});
    }
}

package talvatra;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.FontData;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.ProgressBar;
import org.jetbrains.annotations.NotNull;

/** Builds a progress area (a status label and transfer displays in a row) and makes its parts. */
public final class ControlFactory extends StatusBarBuilder {
    /** The steps of a progress bar; transfer amounts are scaled to them. */
    private static final int STEPS = 1000;

    public ControlFactory(@NotNull Composite parent) {
        super(parent);
    }

    /** Adds the status label in the given style. */
    @NotNull
    public StatusSetter addStatus(@NotNull LabelStyle style) {
        RankedLabel label = new RankedLabel(getContainer(), StatusTexts.getEmpty(), style);
        label.getControl().setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
        ((GridLayout) getContainer().getLayout()).numColumns++;
        return label;
    }

    @NotNull
    public Composite getComposite() {
        return getContainer();
    }

    public void addWidget(@NotNull TransferPanel panel) {
        add(panel);
    }

    /** A progress bar that shows how much of a transfer is done. */
    @NotNull
    public static ValueWidget createProgressBar(@NotNull Composite parent) {
        final ProgressBar bar = new ProgressBar(parent, SWT.HORIZONTAL | SWT.SMOOTH);
        bar.setMaximum(STEPS);
        return new ValueWidget() {
            @Override
            public Control getControl() {
                return bar;
            }

            @Override
            public void updateTransfer(long done, long total) {
                // An update that arrives after the bar is disposed is dropped.
                if (!bar.isDisposed()) {
                    // done * STEPS is computed in long before dividing; e.g. 250 of 1000 bytes
                    // gives step 250. An unknown total (0 or -1) shows an empty bar.
                    bar.setSelection(total > 0 ? (int) (done * STEPS / total) : 0);
                }
            }
        };
    }

    /** Gives a status label the small font of status bars, one point below the label's own. */
    public static void configureLabel(@NotNull Label label) {
        FontData[] data = label.getFont().getFontData();
        for (FontData item : data) {
            // Never below 6 points; e.g. 9 becomes 8, while 6 stays 6.
            item.setHeight(Math.max(6, item.getHeight() - 1));
        }
        Font small = new Font(label.getDisplay(), data);
        label.setFont(small);
        // The new Font is an OS resource the label does not dispose of itself, so it is freed
        // together with the label.
        label.addDisposeListener(event -> small.dispose());
    }
}

package talvatra;

import java.util.TreeMap;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** Builds a window's status bar from left to right: check buttons, a status label that takes the spare width, and progress displays. */
public class StatusBarBuilder {
    @NotNull
    private final Composite container;

    public StatusBarBuilder(@NotNull Composite parent) {
        container = new Composite(parent, SWT.NONE);
        // Starts with no columns; place adds one per part, so all parts stay in a single row in
        // the order they are added.
        GridLayout layout = new GridLayout(0, false);
        layout.marginHeight = 2;
        container.setLayout(layout);
    }

    /** The composite the parts are made in. */
    @NotNull
    public Composite getContainer() {
        return container;
    }

    @NotNull
    public Control getControl() {
        return container;
    }

    /** Adds a check button with the given text. */
    @NotNull
    public Button createButton(@NotNull String text) {
        Button button = new Button(container, SWT.CHECK);
        button.setText(text);
        place(button, false);
        return button;
    }

    /** Adds the status label, which takes the width left over. */
    @NotNull
    public StatusLabel createStatusLabel(@NotNull String text) {
        RankedLabel label = new RankedLabel(container, text, LabelStyle.getDefault());
        place(label.getControl(), true);
        return label;
    }

    /** Adds a transfer display made in the container. */
    public void add(@NotNull TransferPanel panel) {
        place(panel.getControl(), false);
    }

    private void place(@NotNull Control control, boolean grab) {
        ((GridLayout) container.getLayout()).numColumns++;
        // Only the status label grabs spare width; the other parts keep their own size at the
        // start of their cell.
        control.setLayoutData(new GridData(grab ? SWT.FILL : SWT.BEGINNING, SWT.CENTER, grab, false));
    }

    /**
     * The text label of a status bar. Texts are set under a rank; the label shows the text of the
     * highest rank that has one, so a transient message can cover a lasting one until it is
     * cleared. Safe to call from any thread.
     */
    static final class RankedLabel implements StatusLabel {
        /** The rank of texts set without one. */
        private static final Comparable DEFAULT_RANK = new ComparatorOrder(0);

        @NotNull
        private final Label label;
        private final TreeMap texts = new TreeMap();

        RankedLabel(@NotNull Composite parent, @NotNull String text, @NotNull LabelStyle style) {
            label = new Label(parent, style.getSwtStyle());
            label.setText(text);
        }

        @NotNull
        Control getControl() {
            return label;
        }

        @Override
        public void setText(@Nullable String text) {
            setText(DEFAULT_RANK, text);
        }

        /** Sets the text of the rank; null or empty clears it. */
        @Override
        public void setText(@NotNull Comparable rank, @Nullable String text) {
            String shown;
            // The lock guards the map against calls from many threads; the label itself is only
            // touched on the UI thread.
            synchronized (texts) {
                if (text == null || text.isEmpty()) {
                    texts.remove(rank);
                } else {
                    texts.put(rank, text);
                }
                // The TreeMap keeps ranks sorted, so lastEntry holds the highest one; once every
                // text is cleared the label shows an empty string.
                shown = texts.isEmpty() ? "" : (String) texts.lastEntry().getValue();
            }
            Environment.runInUi(() -> {
                // The label may be disposed by the time this runs on the UI thread.
                if (!label.isDisposed()) {
                    label.setText(shown);
                    // The parent is laid out again, so a longer or shorter text gets its width
                    // from the grabbing cell.
                    label.getParent().layout();
                }
            });
        }
    }
}

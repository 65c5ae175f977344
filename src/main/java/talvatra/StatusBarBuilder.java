package talvatra;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.jetbrains.annotations.NotNull;

/** Builds a window's status bar from left to right: check buttons, a status label that takes the spare width, and progress displays. */
public class StatusBarBuilder {
    @NotNull
    private final Composite container;

    public StatusBarBuilder(@NotNull Composite parent) {
        container = new Composite(parent, SWT.NONE);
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
        StatusLabel label = new StatusLabel(container, text, LabelStyle.getDefault());
        place(label.getControl(), true);
        return label;
    }

    /** Adds a transfer display made in the container. */
    public void add(@NotNull TransferPanel panel) {
        place(panel.getControl(), false);
    }

    private void place(@NotNull Control control, boolean grab) {
        ((GridLayout) container.getLayout()).numColumns++;
        control.setLayoutData(new GridData(grab ? SWT.FILL : SWT.BEGINNING, SWT.CENTER, grab, false));
    }
}

package talvatra;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** A push button with icon and label that runs its action when pressed. */
public abstract class ActionButton {
    private final Image image;
    private final String text;
    private Button button;
    /**
     * Kept so that setEnabled before createButton still applies when the button is made.
     */
    private boolean enabled = true;

    protected ActionButton(@Nullable Image image, @NotNull String text) {
        this.image = image;
        this.text = text;
    }

    /**
     * What pressing the button does; by default it browses.
     */
    protected void run() {
        // By default, pressing goes to onBrowse, which does nothing unless overridden.
        onBrowse();
    }

    /**
     * Opens whatever the button browses; subclasses that browse override it.
     */
    protected void onBrowse() {
    }

    @NotNull
    public Button createButton(@NotNull Composite parent) {
        // Each call makes a new button and forgets the previous one.
        button = new Button(parent, SWT.PUSH);
        // With an icon, the text also becomes the tooltip.
        if (image != null) {
            button.setImage(image);
            button.setToolTipText(text);
        }
        button.setText(text);
        button.setEnabled(enabled);
        button.addSelectionListener(new SelectionAdapter() {
            @Override
            public void widgetSelected(SelectionEvent e) {
                run();
            }
        });
        return button;
    }

    /**
     * The button, or null before createButton.
     */
    @Nullable
    public Button getButton() {
        return button;
    }

    /**
     * The button as an option control of a panel; createButton must have run.
     */
    @NotNull
    public Control getOption() {
        return Preconditions.checkNotNull(button);
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
        // A disposed SWT widget throws on setEnabled, so only a live button is updated; the flag
        // is kept either way.
        if (button != null && !button.isDisposed()) {
            button.setEnabled(enabled);
        }
    }
}

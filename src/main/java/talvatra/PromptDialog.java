package talvatra;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Display;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Asks the user to confirm a command: the message and details, an OK button labelled with the
 * command and Cancel; when cautious, Cancel is the default. initialize applies the title and the
 * button label once the dialog is built.
 */
public class PromptDialog extends BaseDialog implements CheckoutView {
    @NotNull
    private final String buttonLabel;
    @NotNull
    private final String title;
    private final boolean cautious;

    public PromptDialog(@NotNull String buttonLabel, @NotNull String message, @Nullable String details, @NotNull String title,
                        boolean cautious, @Nullable Image icon, @Nullable DialogDisplayer owner) {
        // Without an icon, a cautious prompt shows the system warning icon, others the question
        // icon. Display.getCurrent() is null off the UI thread, so the constructor must run on it.
        super(SWT.DIALOG_TRIM, message, details, icon != null ? icon : systemIcon(cautious), owner);
        this.buttonLabel = buttonLabel;
        this.title = title;
        this.cautious = cautious;
    }

    private static Image systemIcon(boolean cautious) {
        return Display.getCurrent().getSystemImage(cautious ? SWT.ICON_WARNING : SWT.ICON_QUESTION);
    }

    /** Sets the title and the label of the OK button. */
    public void initialize() {
        setTitle(title);
        getButtonBar().setOkText(buttonLabel);
    }

    @Override
    protected void setInitialFocus() {
        // Making Cancel the default means Enter dismisses a cautious prompt instead of running the
        // command.
        if (cautious) {
            setDefaultButton(getCancelButton());
            getCancelButton().setFocus();
        } else {
            getOkButton().setFocus();
        }
    }
}

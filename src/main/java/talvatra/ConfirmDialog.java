package talvatra;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Display;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** Asks the user to confirm an action: the message and details, an OK button labelled with the action and Cancel. When cautious, Cancel is the default button. The listener given to show or open learns the choice (0 for the action, 1 for Cancel). */
public class ConfirmDialog extends BaseDialog {

    private final boolean cautious;

    /**
     * @param icon the icon beside the message, or null for the display's question (or, when
     *             cautious, warning) icon
     */
    public ConfirmDialog(@NotNull String title, @NotNull String message, @Nullable String details, @NotNull String buttonLabel,
                         boolean cautious, @Nullable Image icon, @Nullable DialogDisplayer owner) {
        // The icon is picked before the super call, since the cautious field is not set yet. The
        // icon comes from the current Display, so this must run on the UI thread.
        super(SWT.DIALOG_TRIM, message, details, icon != null ? icon : systemIcon(cautious), owner);
        this.cautious = cautious;
        setTitle(title);
        // The OK button carries the action's name, for example "Exit".
        getButtonBar().setOkText(buttonLabel);
    }

    private static Image systemIcon(boolean cautious) {
        return Display.getCurrent().getSystemImage(cautious ? SWT.ICON_WARNING : SWT.ICON_QUESTION);
    }

    @Override
    protected void setInitialFocus() {
        // A cautious dialog makes Cancel the default button, so Enter does not run the action.
        if (this.cautious) {
            setDefaultButton(getCancelButton());
            getCancelButton().setFocus();
        } else {
            getOkButton().setFocus();
        }
    }
}

package talvatra;

import org.eclipse.swt.graphics.Image;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** Makes the actions of a window's notice rows. */
public final class ActionFactory {
    private ActionFactory() {
    }

    /**
     * An action that opens a web address in the browser, labelled with the button text and
     * described by the title and text; when no browser starts, the address is shown to the user.
     */
    @NotNull
    public static Action createLinkAction(@Nullable Image icon, @NotNull String title, @NotNull String description,
                                          @NotNull String url, @NotNull String buttonText, @NotNull DialogDisplayer dialogs) {
        // The label is localized once, when the action is made.
        Action action = new Action(Localizer.localize(buttonText)) {
            @Override
            protected void perform() {
                // open returns false when no browser started; the address is then shown in an
                // error dialog so the user can open it by hand.
                if (!BrowserOpener.open(url)) {
                    MessageDialogs.showError(Localizer.localize(title), Localizer.localize("The browser could not be started. Please open this address yourself:"), url, false, dialogs);
                }
            }
        };
        // The description reads "title: description", both localized.
        action.setDescription(Localizer.localize(title) + ": " + Localizer.localize(description));
        action.setIcon(icon);
        return action;
    }
}

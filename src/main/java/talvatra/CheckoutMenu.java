package talvatra;

import org.jetbrains.annotations.NotNull;

/** The names of the checkout command: its panel id, its title, and its labels in the main menu and the file manager's context menu. */
public final class CheckoutMenu {

    private CheckoutMenu() {
    }

    /** The id of the checkout panel. */
    @NotNull
    public static String getId() {
        // The id is a fixed key and is not localized.
        return "checkout";
    }

    /** The title of the checkout panel. */
    @NotNull
    public static String getTitle() {
        return Localizer.localize("Checkout");
    }

    /** The main menu's item, which opens a dialog. */
    @NotNull
    public static String getCheckoutLabel() {
        // Same text as the context menu label; the ellipsis marks that a dialog follows.
        return Localizer.ellipsize(Localizer.localize("Check Out"));
    }

    /** The label of the checkout command in the file manager's context menu. */
    @NotNull
    public static String createMenu() {
        return Localizer.ellipsize(Localizer.localize("Check Out"));
    }
}

package talvatra;

import org.jetbrains.annotations.NotNull;

/** The texts of the compare window's file menu items: menu labels, and the title and description of the save button. */
public final class MenuItemTexts {

    private MenuItemTexts() {
    }

    @NotNull
    public static String saveLabel() {
        // The ampersand marks the menu label's mnemonic; the button title has none.
        return Localizer.localize("&Save");
    }

    @NotNull
    public static String saveTitle() {
        return Localizer.localize("Save");
    }

    @NotNull
    public static String saveDescription() {
        return Localizer.localize("Save the changes of the edited file");
    }

    @NotNull
    public static String exportLabel() {
        // The bare text is localized first and the ellipsis added after.
        return Localizer.ellipsize(Localizer.localize("&Export as HTML"));
    }
}

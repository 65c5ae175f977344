package talvatra;

/** Menu label of the window-list action. */
public final class WindowTexts {

    private WindowTexts() {
    }

    public static String windowActionLabel() {
        // Passed through Localizer, so the shown text follows the language.
        return Localizer.localize("Window List...");
    }
}

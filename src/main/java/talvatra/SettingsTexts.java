package talvatra;

/** Menu labels of the configure and view-settings actions. */
public final class SettingsTexts {

    private SettingsTexts() {
    }

    /**
     * Looked up on each call, so the label follows the localizer's current texts.
     */
    public static String configureLabel() {
        return Localizer.localize("Configure...");
    }

    public static String viewSettingsLabel() {
        return Localizer.localize("View Settings...");
    }
}

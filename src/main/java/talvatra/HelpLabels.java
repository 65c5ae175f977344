package talvatra;

/** Menu labels of the update-check and about entries of the help menu. */
public final class HelpLabels {

    private HelpLabels() {
    }

    /**
     * Localized on each call, not once when the class loads.
     */
    public static String getCheckForUpdatesLabel() {
        return Localizer.localize("Check for New Version...");
    }

    public static String getHelpAboutLabel() {
        return Localizer.localize("About");
    }
}

package talvatra;

/** Menu labels of the two update checks of the help menu. */
public final class UpdateCheckTexts {

    private UpdateCheckTexts() {
    }

    /**
     * This is also the title of the result dialogs of UpdateCheckReporter.
     */
    public static String checkNewVersionLabel() {
        return Localizer.localize("Check for New Version...");
    }

    public static String checkLatestBuildLabel() {
        return Localizer.localize("Check for Latest Build...");
    }
}

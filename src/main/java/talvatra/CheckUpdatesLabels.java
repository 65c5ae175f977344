package talvatra;

/** Menu label of the check-for-updates entry of the help menu. */
public final class CheckUpdatesLabels {

    private CheckUpdatesLabels() {
    }

    public static String getCheckUpdatesLabel() {
        // Localized on each call rather than kept as a constant.
        return Localizer.localize("Check for Updates Automatically");
    }
}

package talvatra;

/** Menu label of the unregister entry of the help menu. */
public final class LicenseTexts {

    private LicenseTexts() {
    }

    public static String unregisterLabel() {
        // Localized on each call, not once.
        return Localizer.localize("Unregister...");
    }
}

package talvatra;

/** The help menu's label of the entry that shows or enters the licence. */
public final class LicenseEntry {

    /**
     * Localized once, when the class is loaded.
     */
    public static final String entry = Localizer.localize("Registration...");

    private LicenseEntry() {
    }
}

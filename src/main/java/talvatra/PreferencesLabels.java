package talvatra;

/** Menu label of the preferences entry. */
public final class PreferencesLabels {

    private PreferencesLabels() {
    }

    public static String getPreferencesLabel() {
        return Localizer.localize("Preferences...");
    }
}

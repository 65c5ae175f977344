package talvatra;

/** Menu label of the info action. */
public final class InfoLabels {

    private InfoLabels() {
    }

    public static String getInfoLabel() {
        // The label is localized on every call, not cached.
        return Localizer.localize("Info...");
    }
}

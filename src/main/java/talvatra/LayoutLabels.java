package talvatra;

/** Menu label of the manage-layouts entry. */
public final class LayoutLabels {

    private LayoutLabels() {
    }

    public static String getManageLayoutsLabel() {
        // Localized on every call, not cached.
        return Localizer.localize("Manage Layouts...");
    }
}

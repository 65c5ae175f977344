package talvatra;

/** Menu label of the Subversion properties entry. */
public final class SvnPropertyLabels {

    private SvnPropertyLabels() {
    }

    public static String getSvnPropertiesLabel() {
        // Looked up through Localizer on every call, not cached.
        return Localizer.localize("Subversion Properties...");
    }
}

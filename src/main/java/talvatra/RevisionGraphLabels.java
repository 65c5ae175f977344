package talvatra;

/** Menu label, tool bar name and description of the revision graph action. */
public final class RevisionGraphLabels {

    private RevisionGraphLabels() {
    }

    public static String getRevisionGraphLabel() {
        return Localizer.localize("Revision Graph");
    }

    /**
     * A fixed name, not localized, unlike the menu label.
     */
    public static String getRevisionGraphName() {
        return "Revision Graph";
    }

    /**
     * Returned as is, not localized.
     */
    public static String getRevisionGraphDescription() {
        return "Show the revision graph of the selected item.";
    }
}

package talvatra;

/** Menu label, tool bar name and description of the repository browser action. */
public final class RepositoryBrowserLabels {

    private RepositoryBrowserLabels() {
    }

    public static String getBrowserLabel() {
        // Only the menu label goes through Localizer. The name and description stay English.
        return Localizer.localize("Repository Browser");
    }

    public static String getBrowserName() {
        return "Browser";
    }

    public static String getBrowserDescription() {
        return "Open the repository browser for the selected item.";
    }
}

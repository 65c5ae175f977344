package talvatra;

/** Menu label, tool bar name and description of the bug-tracker action. */
public final class BugtraqMenuLabels {

    private BugtraqMenuLabels() {
    }

    public static String getBugtraqLabel() {
        // Only the label is localized; the name and description are returned as written.
        return Localizer.localize("Bug Tracker...");
    }

    public static String getBugtraqName() {
        return "Bug Tracker";
    }

    public static String getBugtraqDescription() {
        return "Show the issues of the bug tracker configured for the selected item.";
    }
}

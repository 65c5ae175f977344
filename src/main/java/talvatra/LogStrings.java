/*
 * Gives the log command's user-facing texts. Most methods return a fixed English literal.
 * getLocalizedTitle passes the title through Localizer, getCommandName returns the title
 * unchanged, and getThePreviousLabel goes through TextFactory.text instead of returning a literal.
 */
package talvatra;

public final class LogStrings {
    public static String getLocalizedTitle() {
        // The localized form of getTitle; getCommandName returns the same title without localizing
        // it.
        return Localizer.localize(getTitle());
    }

    public static String getCommandName() {
        return getTitle();
    }

    public static String getTitle() {
        return "Log";
    }

    public static String getDescription() {
        return "Show the log for the selected file or directory.";
    }

    public static String getDaysLabel() {
        return "Days";
    }

    public static String getWeeksLabel() {
        return "Weeks";
    }

    public static String getMonthsLabel() {
        return "Months";
    }

    public static String getTheLastLabel() {
        return "The Last";
    }

    public static String getToDateLabel() {
        return "To Date";
    }

    public static String getToRevisionLabel() {
        return "To Revision";
    }

    public static String getToCreationLabel() {
        return "To repository creation (all revisions)";
    }

    public static String getConfigurationLabel() {
        return "Configuration";
    }

    public static String getAdvancedLabel() {
        return "Advanced";
    }

    public static String getThePreviousLabel() {
        // Unlike the other labels, this one goes through TextFactory.text.
        return TextFactory.text("The Previous");
    }

    public static String getRevisionsLabel() {
        return "Revisions";
    }
}

/*
 * Holds the fixed English texts of the transactions views and dialogs as static methods. Some
 * return the raw text and some pass it through Localizer.localize. Pairs such as the
 * configure-title getters, or markAllAsKnownToolbarLabel and markAllAsKnownLabel, give the same
 * text in both forms, so editing the raw one changes both. Callers pick the form they need;
 * TransactionsConfigureDialog, for one, passes the raw title and description.
 */
package talvatra;

public final class TransactionTexts2 {

    public static String getRefreshText() {

        return "Refresh";
    }

    public static String getDisplayText() {

        return "Display";
    }

    /**
     * Localizes the raw title from the getter below, so the two forms cannot drift apart.
     */
    public static String getLocalizedConfigureWatchedUrlsTitle() {

        return Localizer.localize(TransactionTexts2.getConfigureWatchedUrlsTitle());
    }

    public static String getConfigureWatchedUrlsTitle() {

        return "Configure Watched URLs";
    }

    public static String getSettingsTitle() {

        return Localizer.localize("Settings");
    }

    public static String getRefreshAfterLoadingText() {

        return "Refresh after loading project";
    }

    public static String getRefreshAfterCommandText() {

        return "Refresh after a command changed the working copy";
    }

    public static String getRepeatedRefreshText() {

        return "Repeatedly refresh transactions (using interval specified in the Preferences)";
    }

    public static String getWatchedUrlsDescription() {

        // One string joined from two literals; the space at the end of the first keeps the
        // sentences apart.
        return "Beside the automatically watched repository of the project root you can specify additional repository URLs to watch. " +
            "For example, it could be useful to watch repository URLs of externals.";
    }

    public static String getShowBranchesAndTagsText() {

        return "Show Branches and Tags";
    }

    public static String getShowBranchesDescription() {

        return "Show also transactions from branches and from tag creation.";
    }

    public static String getShowAdditionalWatchedUrlsText() {

        return "Show Additional Watched URLs";
    }

    public static String getUpdateRepositoryDescription() {

        return "Load the latest transactions from the watched repositories.";
    }

    public static String markAsKnownLabel() {

        return Localizer.localize("Mark as Known");
    }

    public static String markAllAsKnownLabel() {

        // Localizes the toolbar text, so the menu and toolbar labels share one source string.
        return Localizer.localize(markAllAsKnownToolbarLabel());
    }

    public static String markAllAsKnownToolbarLabel() {

        return "Mark All as Known";
    }

    /**
     * Unlike the labels, this tooltip is returned unlocalized.
     */
    public static String markAllAsKnownTooltip() {

        return "Mark all transactions as known, so only later ones show as new.";
    }
}

/*
 * Holds the captions of the transactions settings pages as static methods, each returning a
 * constant English literal. None of them goes through Localizer, so the text is the same in every
 * locale.
 */
package talvatra;

/**
 * Fixed English captions for the transactions window's settings pages.
 */
public final class TransactionLabels {
    /**
     * Private, so the class is only used through its static methods and never instantiated.
     */
    private TransactionLabels() {
    }

    public static String getPanelTitle() {
        return "Transactions";
    }

    public static String getNoteText() {
        // A single sentence; any line wrapping is left to the widget that shows it.
        return "Note: the transactions window shows the log of the repositories of your working copies and of the watched URLs.";
    }

    public static String getRepositoriesTitle() {
        return "Repositories";
    }

    public static String getDiffModeLabel() {
        return "Compare files:";
    }

    public static String getFilterLabel() {
        return "Show changes:";
    }

    public static String getNoBranchesLabel() {
        return "Only from the working copy's own branch";
    }

    public static String getWithBranchesLabel() {
        return "Also from other branches and tags";
    }

    public static String getRefreshIntervalLabel() {
        return "Refresh every";
    }

    public static String getRefreshIntervalCaption() {
        return "minutes";
    }

    public static String getWatchedUrlsTitle() {
        return "Watched URLs";
    }

    public static String getWatchedUrlsLabel() {
        return "Show the repositories of the working copies";
    }

    public static String getAdditionalUrlsLabel() {
        return "Show additional watched URLs";
    }

    public static String getRefreshAfterCommandLabel() {
        return "Refresh after a command changed the repository";
    }
}

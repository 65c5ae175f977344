/*
 * Supplies the texts of the transactions menu and the detect-moves entry; labels pass through
 * Localizer, while the open tooltip and the search name are fixed English strings.
 */
package talvatra;

/** Menu labels of the transactions (review) menu and of the detect-moves entry. */
public final class ReviewStrings {

    private ReviewStrings() {
    }

    public static String getDetectMovesLabel() {
        return Localizer.localize("Detect Moves");
    }

    /**
     * The open action is shown as Reload, which matches its tooltip below.
     */
    public static String getTransactionOpenLabel() {
        return Localizer.localize("Reload");
    }

    public static String getTransactionOpenTooltip() {
        return "Reload the transactions from the repositories.";
    }

    /**
     * The filter action is shown as Mark as Read.
     */
    public static String getTransactionFilterLabel() {
        return Localizer.localize("Mark as Read");
    }

    public static String getTransactionSearchLabel() {
        return Localizer.localize("Search...");
    }

    public static String getTransactionSearchName() {
        return "Search";
    }

    public static String getGroupByDayLabel() {
        return Localizer.localize("Group by Day");
    }

    public static String getGroupByWeekLabel() {
        return Localizer.localize("Group by Week");
    }

    public static String getGroupByAuthorLabel() {
        return Localizer.localize("Group by Author");
    }
}

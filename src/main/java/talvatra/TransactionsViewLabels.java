package talvatra;

/** Menu label of the window entry that shows the transactions view. */
public final class TransactionsViewLabels {

    private TransactionsViewLabels() {
    }

    public static String getShowTransactionsDescription() {
        // The text is passed to Localizer; changing it changes what is looked up.
        return Localizer.localize("Transactions");
    }
}

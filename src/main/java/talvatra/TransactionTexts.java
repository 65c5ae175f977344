/*
 * Fixed English labels and a description for the transactions window and the command that shows
 * it, each returned as a literal.
 */
package talvatra;

public final class TransactionTexts {
    public static String getTransactionLabel() {
        return "Transaction";
    }

    public static String getTransactionsLabel() {
        return "Transactions";
    }

    public static String getShowTransactionsLabel() {
        return "Show Transactions";
    }

    public static String getShowTransactionsDescription() {
        return "Show the (standalone) Transactions Window.";
    }
}

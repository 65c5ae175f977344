package talvatra;

/** Menu labels of the add, remove, copy and export entries of the transactions menu. */
public final class TransactionMenuLabels {

    private TransactionMenuLabels() {
    }

    public static String getTransactionAddLabel() {
        // The labels pass through Localizer. The short name returned by getTransactionAddName is
        // returned as written.
        return Localizer.localize("Add Repository...");
    }

    public static String getTransactionAddName() {
        return "Add";
    }

    public static String getTransactionRemoveLabel() {
        return Localizer.localize("Remove Repository");
    }

    public static String getTransactionCopyLabel() {
        return Localizer.localize("Copy");
    }

    public static String getTransactionExportLabel() {
        return Localizer.localize("Export...");
    }
}

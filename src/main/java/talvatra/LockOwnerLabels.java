package talvatra;

/** Menu label of the lock-owner entry. */
public final class LockOwnerLabels {

    private LockOwnerLabels() {
    }

    public static String getLockOwnerLabel() {
        // The ellipsis marks that the entry opens a dialog.
        return Localizer.localize("Lock Owner...");
    }
}

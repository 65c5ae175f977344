package talvatra;

/** Menu label of the lock action. */
public final class LockStrings {

    private LockStrings() {
    }

    public static String getLockLabel() {
        // Looked up on every call rather than kept in a constant.
        return Localizer.localize("Lock...");
    }
}

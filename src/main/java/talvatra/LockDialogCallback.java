package talvatra;

/**
 * Hears how the lock confirmation dialog closed: its lock button (id 8) confirms the locks, its
 * edit-without-lock button (id 4) declines them, and cancelling does neither.
 */
public abstract class LockDialogCallback implements CommandContext {
    /** The option of the button that locks and then edits. */
    static final int LOCK = 8;
    /** The option of the button that edits without locking. */
    static final int NO_LOCK = 4;

    @Override
    public final void handleOption(int option) {
        // Any option other than these two, not only cancel, calls neither hook.
        if (option == LOCK) {
            onLockConfirmed();
        } else if (option == NO_LOCK) {
            onLockDeclined();
        }
    }

    /** The user chose to lock the files before editing. */
    protected abstract void onLockConfirmed();

    /** The user chose to edit the files without locking them. */
    protected abstract void onLockDeclined();
}

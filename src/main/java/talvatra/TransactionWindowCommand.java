package talvatra;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** A command of the project window's Transactions menu: opens the transactions window when it is closed, then runs there the window's action under its key, or reloads the window's transactions when it has no key. */
public final class TransactionWindowCommand extends Action {
    @NotNull
    private final OptionSet2 application;
    @NotNull
    private final Action showTransactions;
    @Nullable
    private final ActionKey key;

    /**
     * @param application the open windows, among which the transactions window is looked for
     * @param showTransactions the project window's command that opens the transactions window
     * @param key the transactions window's action to run, or null to reload its transactions
     */
    public TransactionWindowCommand(@NotNull OptionSet2 application, @NotNull Action showTransactions, @Nullable ActionKey key) {
        this.application = application;
        this.showTransactions = showTransactions;
        this.key = key;
    }

    /** While the window is closed, as the command that opens it; while it is open, as its action. */
    @Override
    protected boolean isEnabled() {
        if (!super.isEnabled()) {
            return false;
        }
        TransactionFrame frame = findFrame();
        if (frame == null) {
            // perform opens the window first in this case, so the command is as available as the
            // opening one.
            return showTransactions.isEnabled();
        }
        Action action = key != null ? frame.getAction(key) : null;
        // Without a key the command reloads, which an open window always allows. With a key, the
        // window must have that action and it must be enabled.
        return key == null || action != null && action.isEnabled();
    }

    /** Checked as the window's action is, for instance the layout the window shows. */
    @Override
    public boolean isChecked() {
        TransactionFrame frame = findFrame();
        Action action = frame != null && key != null ? frame.getAction(key) : null;
        // A closed window or a null key reads as unchecked.
        return action != null && action.isChecked();
    }

    @Override
    protected void perform() {
        TransactionFrame frame = findFrame();
        if (frame == null) {
            showTransactions.execute();
            // The opening command may not leave an open window behind; then the command ends
            // without doing anything.
            frame = findFrame();
            if (frame == null) {
                return;
            }
        }
        // Also taken right after opening the window, so a freshly opened window gets a reload too.
        if (key == null) {
            frame.refresh();
            return;
        }
        Action action = frame.getAction(key);
        // A window without the key's action ignores the command.
        if (action != null) {
            action.execute();
        }
    }

    @Nullable
    private TransactionFrame findFrame() {
        return findFrame(application);
    }

    /** The open transactions window among the given windows, or null. */
    @Nullable
    static TransactionFrame findFrame(@NotNull OptionSet2 application) {
        // The first window that is a TransactionFrame and not disposed wins; disposed frames still
        // in the list are skipped.
        for (Object frame : application.getItems()) {
            if (frame instanceof TransactionFrame && !((TransactionFrame) frame).isDisposed()) {
                return (TransactionFrame) frame;
            }
        }
        return null;
    }
}

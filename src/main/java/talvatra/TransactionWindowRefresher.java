package talvatra;

import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** Reloads the transactions of the project window's project in its transactions window; a load opens the window when it is closed, which then loads them. */
final class TransactionWindowRefresher implements TransactionRefresher {
    @NotNull
    private final ProjectProvider projects;
    @NotNull
    private final OptionSet2 application;
    @NotNull
    private final Action showTransactions;

    /**
     * @param projects         the project window, whose open project it is
     * @param application      the open windows, among which the transactions window is looked for
     * @param showTransactions the project window's command that opens the transactions window
     */
    TransactionWindowRefresher(@NotNull ProjectProvider projects, @NotNull OptionSet2 application, @NotNull Action showTransactions) {
        this.projects = projects;
        this.application = application;
        this.showTransactions = showTransactions;
    }

    @Override
    @Nullable
    public Project getProject() {
        // Null while no project is open.
        return projects.getProject();
    }

    /** A load reads the watched locations anew, as configured; a refresh reloads them only while the window is open. */
    @Override
    public void refresh(@NotNull RefreshMode mode, boolean force) {
        // Closed window: only LOAD opens it, and other modes do nothing. Open window: LOAD calls
        // the plain refresh, and other modes refresh everything. force counts only in that last
        // case.
        TransactionFrame frame = findFrame();
        if (frame == null) {
            if (mode == RefreshMode.LOAD) {
                showTransactions.execute();
            }
        } else if (mode == RefreshMode.LOAD) {
            frame.refresh();
        } else {
            frame.refresh(RefreshKind.ALL, force);
        }
    }

    /** The window reads all watched locations at once, those of the roots among them. */
    @Override
    public void refresh(@NotNull RefreshMode mode, @NotNull Set roots, boolean force) {
        // The roots do not narrow the refresh; every call reloads the whole window.
        refresh(mode, force);
    }

    @Nullable
    private TransactionFrame findFrame() {
        return TransactionWindowCommand.findFrame(application);
    }
}

package talvatra;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** Holds the state of the project shown in a window and brings the file table and its listeners up to it. */
public final class ProjectLoader {

    /** Told the state a window shows whenever it is loaded or refreshed; null when no project is open. */
    public interface Listener {
        void stateChanged(@Nullable ProjectState state);
    }

    @NotNull
    private final WorkingCopyTree fileTable;
    /**
     * Copy-on-write, so a listener can be added while refresh is iterating the list.
     */
    private final List<Listener> listeners = new CopyOnWriteArrayList<>();
    @Nullable
    private ProjectState state;
    private boolean disposed;

    public ProjectLoader(@NotNull ProjectHost host, @NotNull ProjectContext2 window, @NotNull WorkingCopyTree fileTable,
            @NotNull BusyOverlay busyOverlay, @NotNull ChangesView changesView, @NotNull TagBranchLayouts layouts,
            @NotNull ProjectList registry, @NotNull License license, @NotNull ActionContext context) {
        this.fileTable = fileTable;
    }

    public void addListener(@NotNull Listener listener) {
        listeners.add(listener);
    }

    /** Shows the given state, or no project for null. */
    public void setState(@Nullable ProjectState state) {
        this.state = state;
        refresh();
    }

    /** Puts the working copies of the state into the file table beside the project's roots and tells the listeners; on the UI thread. */
    public void refresh() {
        Environment.checkUiThread();
        // After dispose, the table and listeners are no longer touched.
        if (disposed) {
            return;
        }
        // Read once, so the table and every listener see the same state.
        ProjectState current = this.state;
        // With no project open, the table gets null instead of a list.
        fileTable.getModel().setWorkingCopies(current != null ? current.getWorkingCopyList() : null);
        for (Listener listener : listeners) {
            listener.stateChanged(current);
        }
    }

    public void dispose() {
        disposed = true;
        // Dropping the listeners also means no later refresh can reach them.
        listeners.clear();
        state = null;
    }
}

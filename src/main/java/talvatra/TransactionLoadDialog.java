package talvatra;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The loading of a project's transactions that waits while the user configures what to watch: it
 * holds the session whose configuration is edited, and is closed when the load starts.
 */
public final class TransactionLoadDialog {

    /**
     * Not final because close clears it. Reads and the clear are synchronized, so every thread
     * sees null once close has run.
     */
    @Nullable
    private Project project;
    private final TransactionContext context;

    public TransactionLoadDialog(@Nullable Project project, @NotNull TransactionContext context) {
        this.project = project;
        // The context stays set after close, so the edited configuration can still be read from
        // it.
        this.context = context;
    }

    /** The session whose configuration the load uses. */
    @NotNull
    public TransactionContext getContext() {
        return context;
    }

    /** The project whose transactions are loaded, or null once the dialog is closed. */
    @Nullable
    public synchronized Project getProject() {
        return project;
    }

    /** Ends the wait: the dialog lets go of its project. */
    public synchronized void close() {
        project = null;
    }
}

package talvatra;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.jetbrains.annotations.NotNull;

/** The parts of a window that tidy up after the open project changes: each is told once a project is opened or closed. */
public final class CleanupTasks {
    private final List handlers = new ArrayList();

    public void add(@NotNull CompletionHandler handler) {
        handlers.add(handler);
    }

    /** Tells every part, in the order they were added, that the project changed. */
    public void notifyChanged() {
        // Iterates a copy, so a handler may add handlers; those added are told only at the next
        // change.
        for (Iterator it = new ArrayList(handlers).iterator(); it.hasNext(); ) {
            ((CompletionHandler) it.next()).onChanged();
        }
    }
}

package talvatra;

import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** Reruns the status update of a project for some items: each item gives its working-copy location, and the status source reads those locations again. */
abstract class ItemTask<T> {
    private final StatusSource source;
    private final ProjectContext2 projectContext;

    ItemTask(@NotNull StatusSource source, @NotNull ProjectContext2 projectContext) {
        this.source = source;
        this.projectContext = projectContext;
    }

    /** The location of the item whose status is read again; null leaves the item out. */
    @Nullable
    protected abstract RepositoryLocation toTarget(T item);

    /** Updates the locations of the items, each once; does nothing while the project is closed or no item has a location. */
    public void runFor(@NotNull List items) {
        // Nothing runs for a closed project, not even toTarget.
        if (!projectContext.isProjectOpen()) {
            return;
        }
        // Linked set: a location given by several items is updated once, in the order first met.
        // This rests on the locations' equals and hashCode.
        Set targets = new LinkedHashSet();
        for (Iterator it = items.iterator(); it.hasNext(); ) {
            RepositoryLocation target = toTarget((T) it.next());
            if (target != null) {
                targets.add(target);
            }
        }
        // No update call is made for an empty set.
        if (!targets.isEmpty()) {
            source.update(targets);
        }
    }
}

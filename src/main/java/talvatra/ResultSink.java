package talvatra;

import java.util.LinkedHashSet;
import java.util.Set;

import org.jetbrains.annotations.NotNull;

/** Collects, during a status scan, the locations of the directories whose scan found changes. */
public final class ResultSink {

    /**
     * Keeps the order of first addition; adding a location that is already present changes
     * nothing.
     */
    private final Set locations = new LinkedHashSet();

    /**
     * Synchronized, so several threads may add at once.
     */
    public synchronized void add(@NotNull RepositoryLocation location) {
        this.locations.add(location);
    }
}

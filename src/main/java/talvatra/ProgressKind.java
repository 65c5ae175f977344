package talvatra;

import org.jetbrains.annotations.NotNull;

/** What a log cache walk is doing: plain work on the cache, or spooling revisions from the server. */
public enum ProgressKind implements ProgressTracker {
    DEFAULT,
    SPOOLING;

    @NotNull
    @Override
    public ProgressKind getKind() {
        // Each kind is its own tracker.
        return this;
    }
}

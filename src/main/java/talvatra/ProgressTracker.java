package talvatra;

import org.jetbrains.annotations.NotNull;

/** What a log cache walk is doing while it reports progress; ProgressKind gives the kinds. */
public interface ProgressTracker {
    /** Plain work on the cache. */
    ProgressTracker DEFAULT = ProgressKind.DEFAULT;

    /**
     * ProgressKind returns itself, so a kind serves as its own tracker.
     */
    @NotNull
    ProgressKind getKind();
}

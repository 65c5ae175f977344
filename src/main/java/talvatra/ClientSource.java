package talvatra;

import org.jetbrains.annotations.NotNull;

/** Where a working copy model learns whether the status cache is in use, so that its scans may prefer the cached states. */
public interface ClientSource {

    /**
     * The cache schedule that tells whether scans may use cached states.
     */
    @NotNull
    CacheSchedule getSettings();
}

package talvatra;

import org.jetbrains.annotations.NotNull;

/** A view that can be asked to refresh its contents, wholly or for one reason. */
public interface RefreshRequester {
    /** Refreshes everything. */
    void refresh();

    /**
     * @param kind  what changed
     * @param force whether to refresh even when the view would skip it
     */
    void refresh(@NotNull RefreshKind kind, boolean force);
}

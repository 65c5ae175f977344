package talvatra;

import org.jetbrains.annotations.NotNull;

/** Observes working-copy models: root changes, changed items, and refreshes asked for on the UI thread. */
public interface ModelObserver {

    void onRootChanged(@NotNull WorkingCopyModel model);

    void cacheItems(@NotNull ItemsChangeEvent event);

    /**
     * Runs the model's refresh on the UI thread and reports through callback.
     */
    void refreshOnUiThread(@NotNull WorkingCopyModel model, @NotNull RefreshCallback callback);
}

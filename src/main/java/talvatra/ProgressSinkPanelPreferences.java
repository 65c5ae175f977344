package talvatra;

import org.jetbrains.annotations.NotNull;

/** The checkout panel's host preferences: the panel's background work runs on the host's progress sink. */
final class ProgressSinkPanelPreferences implements PanelPreferences {
    @NotNull
    private final ProgressSink sink;

    ProgressSinkPanelPreferences(@NotNull ProgressSink sink) {
        this.sink = sink;
    }

    @Override
    public void submit(@NotNull Runnable work) {
        // All of the panel's background work goes to the one sink given at construction.
        sink.submit(work);
    }
}

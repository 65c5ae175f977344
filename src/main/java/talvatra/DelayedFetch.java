package talvatra;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** Starts a scheduled fetch of a new version once its due time has come, as a forced fetch. */
final class DelayedFetch extends DelayedTimer {

    private final UpdateFetcher fetcher;
    private final boolean upgrade;
    private final Settings settings;
    private final UpdateFetchListener callback;
    @Nullable
    private final DialogDisplayer dialogs;

    DelayedFetch(@NotNull UpdateFetcher fetcher, long delay, boolean autoStart, boolean upgrade, @NotNull Settings settings,
                 @NotNull UpdateFetchListener callback, @Nullable DialogDisplayer dialogs) {
        super(delay, autoStart);
        this.fetcher = fetcher;
        this.upgrade = upgrade;
        this.settings = settings;
        this.callback = callback;
        this.dialogs = dialogs;
    }

    /** Runs on the timer's thread, as the fetch must not run on the UI thread. */
    @Override
    protected void onTimeout() {
        fetcher.fetch(true, upgrade, settings, callback, dialogs);
    }
}

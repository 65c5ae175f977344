package talvatra;

import org.jetbrains.annotations.NotNull;

/** An update listener that passes everything on to another; subclasses drop or change what they pass. */
public class DelegatingUpdateListener implements UpdateListener {
    @NotNull
    private final UpdateListener delegate;

    public DelegatingUpdateListener(@NotNull UpdateListener delegate) {
        this.delegate = delegate;
    }

    /**
     * Subclasses override these to drop or change a call; calling super passes it on unchanged.
     */
    @Override
    public void onProgress(@NotNull String message, int phase) {
        delegate.onProgress(message, phase);
    }

    @Override
    public void onResult(@NotNull UpdateCheckResult decision, @NotNull String localPath, @NotNull String localDataPath) {
        delegate.onResult(decision, localPath, localDataPath);
    }
}

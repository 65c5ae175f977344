package talvatra;

import org.jetbrains.annotations.NotNull;

/** Hears how an update check goes and what it found. */
public interface UpdateListener {

    /** A step of the check, with its phase number. */
    void onProgress(@NotNull String message, int phase);

    /** The outcome of the check, with the local installation's program and data directories. */
    void onResult(@NotNull UpdateCheckResult decision, @NotNull String localPath, @NotNull String localDataPath);
}

package talvatra;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** What a failed server-side hook reported: its message and the further output it gave. */
public final class HookResult {
    @NotNull
    private final String message;
    /**
     * Null when the hook gave no output beyond its message.
     */
    @Nullable
    private final String details;

    public HookResult(@NotNull String message, @Nullable String details) {
        this.message = message;
        this.details = details;
    }

    @NotNull
    public String getMessage() {
        return message;
    }

    @Nullable
    public String getDetails() {
        return details;
    }
}

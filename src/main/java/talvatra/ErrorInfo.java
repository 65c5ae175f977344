package talvatra;

import org.jetbrains.annotations.NotNull;

/** An error as it is shown to the user. */
public interface ErrorInfo {

    /**
     * Never null, so callers can show it without a check.
     */
    @NotNull
    String getMessage();
}

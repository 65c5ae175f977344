package talvatra;

import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** Reloads the transactions of the open project: all of them, or those of some working copy roots. */
public interface TransactionRefresher {

    /** The open project, or null when none is open. */
    @Nullable
    Project getProject();

    /** Reloads the transactions of all watched locations. */
    void refresh(@NotNull RefreshMode mode, boolean force);

    /** Reloads the transactions of the locations of the working copy roots, as {@link java.io.File}s. */
    void refresh(@NotNull RefreshMode mode, @NotNull Set roots, boolean force);
}

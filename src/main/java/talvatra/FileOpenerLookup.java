package talvatra;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** Finds the tool that opens a file or directory of a given name. */
public interface FileOpenerLookup {

    /** The tool configured for the name, or null when none is. */
    @Nullable
    TargetLookup lookup(@NotNull String name, boolean isFile);
}

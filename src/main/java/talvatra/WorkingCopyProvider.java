package talvatra;

import java.io.File;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** Finds the working copy a local path belongs to. */
public interface WorkingCopyProvider {

    /** The root directory of the working copy holding the path, or null when it is in none. */
    @Nullable
    File getWorkingCopyRoot(@NotNull File path);
}

package talvatra;

import java.io.File;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** Knows the projects by the files in their working copies. */
public interface ProjectCache {

    /** The project whose working copy holds the file, or null when none does. */
    @Nullable
    Project getProject(@NotNull File file);
}

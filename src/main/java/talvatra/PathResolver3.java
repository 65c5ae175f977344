package talvatra;

import java.io.File;

import org.jetbrains.annotations.NotNull;

/** Turns stored paths, which may begin with a placeholder such as ${talvatra.settings}, into files and back. */
public interface PathResolver3 {

    /** The file a stored path stands for, its leading placeholder replaced. */
    @NotNull
    File resolve(@NotNull String path);

    /** The path to store for a file, with a placeholder where one of the known directories begins it. */
    @NotNull
    String abbreviate(@NotNull File file);
}

package talvatra;

import java.io.File;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** Finds the open projects by their files, for commands the desktop file manager asks for. */
public interface ProjectRegistry {

    /** The project one of whose roots holds the file, or null when there is none. */
    @Nullable
    Project get(@NotNull File file);

    /** As get(file); when no project holds it and create is true, a new project with the file as root. */
    @Nullable
    Project get(@NotNull File root, boolean create);
}

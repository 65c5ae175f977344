package talvatra;

import java.io.File;

import org.jetbrains.annotations.NotNull;

/** Opens the working copies of projects, so that windows showing the same root share one model. */
public interface WorkingCopyRegistry {

    /** The model of the working copy at root, opened for the given project window if not yet open. */
    @NotNull
    WorkingCopyModel open(@NotNull File root, @NotNull ProjectWindow window);

    /** Gives back a model that open handed out; the last release closes it. */
    void release(@NotNull WorkingCopyModel model);
}

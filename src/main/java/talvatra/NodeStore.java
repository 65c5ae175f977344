package talvatra;

import org.jetbrains.annotations.NotNull;

/** Keeps the directory nodes of a working-copy model, such as in its status cache. */
public interface NodeStore {

    /** Stores the directory; filesChanged tells whether its list of files changed too. */
    void saveDir(@NotNull DirectoryNode3 directory, boolean filesChanged);
}

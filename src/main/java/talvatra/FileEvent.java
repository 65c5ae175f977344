package talvatra;

import org.jetbrains.annotations.NotNull;

/** A change that the file system reported for one path. */
public final class FileEvent {
    @NotNull
    private final String path;

    public FileEvent(@NotNull String path) {
        this.path = path;
    }

    /** The absolute path of the changed file or directory. */
    @NotNull
    public String getPath() {
        return path;
    }

    /**
     * The bare path, so an event reads as its path in logs and messages.
     */
    @Override
    public String toString() {
        return path;
    }
}

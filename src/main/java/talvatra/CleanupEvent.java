package talvatra;

import java.io.File;

import org.jetbrains.annotations.NotNull;

/** The event that a working copy was cleaned up. */
public final class CleanupEvent {
    @NotNull
    private final File file;

    /**
     * The file is kept as given, relative or absolute.
     */
    public CleanupEvent(@NotNull File file) {
        this.file = file;
    }

    /** The cleaned-up working-copy directory. */
    @NotNull
    public File getFile() {
        return file;
    }

    @Override
    public String toString() {
        // Shows the file in brackets after the class name.
        return "CleanupEvent[" + file + "]";
    }
}

package talvatra;

import java.io.File;

import org.jetbrains.annotations.NotNull;

/** The directory a shell's state requests are mostly about; requests for paths below it are served quietly. */
public final class ShellRoot {

    @NotNull
    private final File file;

    /**
     * Kept as given, not made absolute.
     */
    public ShellRoot(@NotNull File file) {
        this.file = file;
    }

    @NotNull
    public File getFile() {
        return file;
    }
}

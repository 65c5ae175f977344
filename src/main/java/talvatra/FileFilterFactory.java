package talvatra;

import org.jetbrains.annotations.NotNull;

/** Makes the type filters that file dialogs commonly offer. */
public final class FileFilterFactory {
    private FileFilterFactory() {
    }

    /** The filter that shows every file, under the given label. */
    @NotNull
    public static FileTypeFilter createAllFilesFilter(@NotNull String label) {
        // The pattern "*" matches every file name.
        return new FileTypeFilter(label, "*");
    }
}

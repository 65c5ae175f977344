package talvatra;

import org.jetbrains.annotations.NotNull;

/** The title of a file dialog. */
public final class FileDialogTitle {
    private final String title;

    public FileDialogTitle(@NotNull String title) {
        // Fixed at construction; there is no setter.
        this.title = title;
    }

    @NotNull
    public String getTitle() {
        return title;
    }
}

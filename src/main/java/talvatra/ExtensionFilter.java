package talvatra;

import org.jetbrains.annotations.NotNull;

/** A file dialog filter for the files with a name extension, such as "*.zip". */
public final class ExtensionFilter extends FilterEntry {

    /**
     * Only passes the description and pattern on to FilterEntry.
     */
    public ExtensionFilter(@NotNull String description, @NotNull String pattern) {
        super(description, pattern);
    }
}

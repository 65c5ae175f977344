package talvatra;

import org.jetbrains.annotations.NotNull;

/** A file type a file dialog offers: its description and its name patterns, separated by ';' ("*.diff;*.patch"). */
public class FileTypeFilter {
    private final String description;
    private final String patterns;

    /**
     * Kept as one string; this class neither splits nor checks the ';'-separated patterns.
     */
    public FileTypeFilter(@NotNull String description, @NotNull String patterns) {
        this.description = description;
        this.patterns = patterns;
    }

    @NotNull
    public String getDescription() {
        return description;
    }

    @NotNull
    public String getPatterns() {
        return patterns;
    }
}

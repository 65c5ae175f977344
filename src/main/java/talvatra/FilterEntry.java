package talvatra;

import org.jetbrains.annotations.NotNull;

/** One file type of a file dialog's type filter: its description and its name pattern (such as "*.zip"). */
public class FilterEntry {
    @NotNull
    private final String description;
    @NotNull
    private final String pattern;

    public FilterEntry(@NotNull String description, @NotNull String pattern) {
        this.description = description;
        this.pattern = pattern;
    }

    /** The name pattern, several separated by ';'. */
    @NotNull
    public String getPattern() {
        return pattern;
    }

    /** The text the dialog shows for the filter: the description with the pattern, e.g. "ZIP-File (*.zip)". */
    @NotNull
    public String getLabel() {
        // Each ';' becomes ', ', so "*.diff;*.patch" shows as "Patch (*.diff, *.patch)".
        return description + " (" + pattern.replace(";", ", ") + ")";
    }
}

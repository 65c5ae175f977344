package talvatra;

import org.jetbrains.annotations.NotNull;

/** A file type a file dialog offers: its name and its pattern, such as "*.html". */
public final class FileFilterSpec {
    @NotNull
    private final String name;
    @NotNull
    private final String pattern;

    public FileFilterSpec(@NotNull String name, @NotNull String pattern) {
        this.name = name;
        this.pattern = pattern;
    }

    @NotNull
    public String getName() {
        return name;
    }

    @NotNull
    public String getPattern() {
        return pattern;
    }

    /** The extension the pattern gives, such as ".html", or null for a pattern without one. */
    String getExtension() {
        int dot = pattern.lastIndexOf('.');
        // "*.html" gives ".html"; "*" (no dot), "*.*" and "*.htm?" give null, since a wildcard
        // after the last dot leaves no fixed extension.
        if (dot < 0 || pattern.indexOf('*', dot) >= 0 || pattern.indexOf('?', dot) >= 0) {
            return null;
        }
        return pattern.substring(dot);
    }
}

package talvatra;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** The texts of the repository browser: its action, and the window title for the shown location. */
public final class BrowserState {
    private static final String NAME = "Repository Browser";

    /**
     * Holds only static texts and is never instantiated.
     */
    private BrowserState() {
    }

    @NotNull
    public static String getLabel() {
        return NAME;
    }

    @NotNull
    public static String getDescription() {
        return "Browse a repository and work on it directly.";
    }

    /**
     * The window title: the selected URL and revision, if any, before the window's name; for
     * example "svn://host/repo/trunk [1234] - Repository Browser".
     */
    @NotNull
    public static String create(@Nullable String url, @Nullable Long revision) {
        if (url == null) {
            return NAME;
        }
        return url + (revision != null ? " [" + revision + "]" : "") + " - " + NAME;
    }
}

package talvatra;

import org.jetbrains.annotations.NotNull;

/** The order of file names in lists: ignoring case, and names that differ only in case by their exact text. */
public final class FileNames {

    private FileNames() {
    }

    public static int compare(@NotNull String name1, @NotNull String name2) {
        int result = String.CASE_INSENSITIVE_ORDER.compare(name1, name2);
        // Ties are broken by exact text, e.g. "Readme" before "readme", so different names never
        // compare equal.
        return result != 0 ? result : name1.compareTo(name2);
    }
}

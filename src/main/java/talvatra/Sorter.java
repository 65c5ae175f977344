package talvatra;

import org.jetbrains.annotations.NotNull;

/** Decides whether a row's text answers what the user typed to find a row. */
public interface Sorter {

    /**
     * caseSensitive tells whether letter case counts when matching text against typed.
     */
    boolean matches(@NotNull String text, @NotNull String typed, boolean caseSensitive);
}

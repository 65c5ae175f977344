package talvatra;

import org.jetbrains.annotations.NotNull;

/** Finds rows by their text as the kind says: by default the text starts with what was typed. */
public final class TextSorter implements Sorter {

    private final SorterKind kind;

    public TextSorter(@NotNull SorterKind kind) {
        this.kind = kind;
    }

    @Override
    public boolean matches(@NotNull String text, @NotNull String typed, boolean caseSensitive) {
        switch (kind) {
            case DEFAULT:
            // Every kind, not just DEFAULT, matches by prefix.
            default:
                // ignoreCase is the opposite of caseSensitive. An empty typed text matches every
                // row, and one longer than the row's text matches none.
                return text.regionMatches(!caseSensitive, 0, typed, 0, typed.length());
        }
    }
}

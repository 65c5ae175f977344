package talvatra;

import org.jetbrains.annotations.NotNull;

/** A group in the command output: a key that names and orders it, and whether it can be selected. */
public final class Category {
    /**
     * All root categories share this key, so they count as one group.
     */
    private static final Key ROOT_KEY = new Key("", -1);

    private final Key key;
    private final boolean selectable;
    private final boolean modified;

    private Category(@NotNull Key key, boolean selectable, boolean modified) {
        this.key = key;
        this.selectable = selectable;
        this.modified = modified;
    }

    /** The category at the top of a command's output: not selectable, nothing modified. */
    @NotNull
    public static Category root() {
        // A new object at each call, yet every one is equal by key.
        return new Category(ROOT_KEY, false, false);
    }

    @NotNull
    public Key getKey() {
        return key;
    }

    public boolean isSelectable() {
        return selectable;
    }

    /** Whether the entries of this category changed anything. */
    public boolean isModified() {
        return modified;
    }

    /** Names a category; categories with equal keys are one group. */
    public static final class Key {
        private final String text;
        private final int sortKey;

        public Key(@NotNull String text, int sortKey) {
            this.text = text;
            this.sortKey = sortKey;
        }

        @NotNull
        public String text() {
            // Only the shown text is translated; equality and hashing use the raw text.
            return Localizer.localize(text);
        }

        public int sortKey() {
            return sortKey;
        }

        @Override
        public boolean equals(Object o) {
            // Keys are equal only when both the text and the sort key match.
            return o instanceof Key && ((Key) o).text.equals(text) && ((Key) o).sortKey == sortKey;
        }

        @Override
        public int hashCode() {
            // Agrees with equals; the root key "" with -1 hashes to 0 * 31 - 1 = -1.
            return text.hashCode() * 31 + sortKey;
        }
    }
}

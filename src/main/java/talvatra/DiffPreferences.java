package talvatra;

import org.jetbrains.annotations.NotNull;

/** The user's preferences for the compare windows: white space handling and tab width. */
public final class DiffPreferences implements Persistable {
    private boolean ignoreWhitespace;
    /**
     * Kept when nothing is stored or the stored width is below 1.
     */
    private int tabWidth = 4;

    /**
     * The preferences as view options, taken anew each time they are asked for, so a changed
     * preference applies to the next comparison.
     */
    @NotNull
    public static PreferenceValue create(@NotNull DiffPreferences preferences) {
        // The lambda reads the fields at each call, not when create runs.
        return () -> new DiffViewOptions(preferences.ignoreWhitespace, preferences.tabWidth);
    }

    @Override
    public void writeTo(@NotNull PropertyWriter writer) throws PersistenceException {
        writer.writeBoolean("ignoreWhitespace", ignoreWhitespace);
        writer.writeInt("tabWidth", tabWidth);
    }

    /**
     * A tab width below 1 keeps the current one.
     */
    @Override
    public void readFrom(@NotNull PropertyReader2 reader) throws PersistenceException {
        ignoreWhitespace = reader.readBoolean("ignoreWhitespace", ignoreWhitespace);
        int width = reader.readInt("tabWidth", tabWidth);
        // A stored width of 0 or less is ignored.
        if (width >= 1) {
            tabWidth = width;
        }
    }
}

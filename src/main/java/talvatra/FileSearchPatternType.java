package talvatra;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** How the text typed into the file table's search field is matched against file names. */
public enum FileSearchPatternType {
    /** Names that begin with the text. */
    FIRST("Names starting with the text"),
    /** Names that hold the text anywhere. */
    SECOND("Names containing the text"),
    /** Names that match the text as a pattern, '*' for any characters and '?' for one. */
    THIRD("Names matching the text as a pattern with * and ?");

    private final String label;

    FileSearchPatternType(String label) {
        this.label = label;
    }

    /** Stores the type under the key by its constant name. */
    public static void writeTo(@NotNull PropertyWriter writer, @NotNull String key, @NotNull FileSearchPatternType type) {
        // The constant name is stored, not the localized label, so stored settings do not depend
        // on the language or the label text.
        writer.writeString(key, type.name());
    }

    /** The type stored under the key, or the default when none or an unknown one is stored. */
    public static FileSearchPatternType readFrom(@NotNull PropertyReader2 reader, @NotNull String key, @Nullable FileSearchPatternType defaultValue) {
        // Names are matched exactly and case-sensitively. A stored name that is no longer a
        // constant falls back to defaultValue, which may itself be null.
        String name = reader.readString(key, null);
        if (name != null) {
            for (FileSearchPatternType type : values()) {
                if (type.name().equals(name)) {
                    return type;
                }
            }
        }
        return defaultValue;
    }

    /** The label the settings page shows for the type. */
    @Override
    public String toString() {
        return Localizer.localize(label);
    }
}

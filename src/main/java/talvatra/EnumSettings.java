package talvatra;

import java.util.Collection;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** Stores a constant of a fixed set by its text and reads it back; the same as PropertyUtil's enumeration methods. */
public final class EnumSettings {

    private EnumSettings() {
    }

    /**
     * Writes through PropertyUtil, so values written here and there read back the same way.
     */
    public static void write(@NotNull PropertyWriter writer, @NotNull String key, @Nullable Object constant) {
        PropertyUtil.writeEnum(writer, key, constant);
    }

    /** The constant among the values whose text is stored under the key, else the default. */
    @Nullable
    public static Object read(@NotNull PropertyReader2 reader, @NotNull String key, @Nullable Object defaultValue, @NotNull Collection values) {
        // Finds the stored text only among the given values; any other text gives the default.
        return PropertyUtil.readEnum(reader, key, defaultValue, values);
    }
}

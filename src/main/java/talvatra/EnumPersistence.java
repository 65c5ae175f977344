package talvatra;

import java.util.Iterator;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** Stores a {@link BaseEnum} value by its id and reads it back from the list of known values. */
public final class EnumPersistence {
    private EnumPersistence() {
    }

    /** Writes the value's id; a null value writes nothing. */
    public static void write(@NotNull PropertyWriter writer, @NotNull String key, @Nullable BaseEnum value) {
        if (value != null) {
            // The id is the value's toString, which read compares against.
            writer.writeString(key, value.toString());
        }
    }

    /** The known value with the stored id, or the default when none is stored or the id is unknown. */
    @Nullable
    public static BaseEnum read(@NotNull PropertyReader2 reader, @NotNull String key, @Nullable BaseEnum defaultValue, @NotNull List values) {
        // A missing key reads as null and gives the default.
        String id = reader.readString(key, null);
        if (id == null) {
            return defaultValue;
        }
        for (Iterator it = values.iterator(); it.hasNext(); ) {
            BaseEnum value = (BaseEnum) it.next();
            // An exact, case-sensitive match; the first matching value in the list wins.
            if (value.toString().equals(id)) {
                return value;
            }
        }
        // An id no longer among the values falls back to the default rather than failing.
        return defaultValue;
    }
}

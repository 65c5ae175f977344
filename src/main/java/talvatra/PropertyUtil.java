package talvatra;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** Writes and reads the value types that PropertyWriter and PropertyReader2 do not know: files as paths that begin with a placeholder where they lie in a known directory, dates as milliseconds, and constants of the program's enumeration classes by their name (toString). A stored name that matches no constant reads as the default. */
public final class PropertyUtil {
    private PropertyUtil() {
    }

    // ---------- files ----------

    public static void writeFile(@NotNull PropertyWriter writer, @NotNull String key, @Nullable File file) {
        // Null is written as a property without value. A file under a known directory is stored
        // with the placeholder in front.
        writer.writeString(key, file != null ? new PlaceholderPathResolver(AppPaths.fromSettings()).abbreviate(file) : null);
    }

    @Nullable
    public static File readFile(@NotNull PropertyReader2 reader, @NotNull String key, @Nullable File defaultValue) {
        // A missing key yields the default's absolute path, which goes through the same resolve as
        // a stored path. Null only when both are null.
        final String path = reader.readString(key, defaultValue != null ? defaultValue.getAbsolutePath() : null);
        return path != null ? new PlaceholderPathResolver(AppPaths.fromSettings()).resolve(path) : null;
    }

    /**
     * A literal null argument matches the File, Date and Object overloads of write alike and does
     * not compile; callers use the typed variable or writeFile.
     */
    public static void write(@NotNull PropertyWriter writer, @NotNull String key, @Nullable File file) {
        writeFile(writer, key, file);
    }

    @Nullable
    public static File read(@NotNull PropertyReader2 reader, @NotNull String key, @Nullable File defaultValue) {
        return readFile(reader, key, defaultValue);
    }

    // ---------- dates ----------

    /** A date is stored as its milliseconds since 1970. */
    public static void write(@NotNull PropertyWriter writer, @NotNull String key, @Nullable Date date) {
        // Milliseconds as decimal text. A date before 1970 gives a negative number, which parses
        // back the same.
        writer.writeString(key, date != null ? String.valueOf(date.getTime()) : null);
    }

    @Nullable
    public static Date read(@NotNull PropertyReader2 reader, @NotNull String key, @Nullable Date defaultValue) throws PersistenceException {
        // No default string here, so an absent key returns the Date default without parsing.
        final String millis = reader.readString(key, null);
        if (millis == null) {
            return defaultValue;
        }
        try {
            return new Date(Long.parseLong(millis));
        } catch (NumberFormatException e) {
            // Unparsable text is an error rather than a fall back to the default.
            throw new PersistenceException("Bad date '" + millis + "' for " + key, e);
        }
    }

    // ---------- enumeration constants ----------

    public static void writeValue(@NotNull PropertyWriter writer, @NotNull String key, @Nullable Object constant) {
        // Stored by toString; readValue compares against the same toString, so both sides must
        // agree.
        writer.writeString(key, constant != null ? constant.toString() : null);
    }

    public static void writeEnum(@NotNull PropertyWriter writer, @NotNull String key, @Nullable Object constant) {
        writeValue(writer, key, constant);
    }

    public static void write(@NotNull PropertyWriter writer, @NotNull String key, @Nullable Object constant) {
        writeValue(writer, key, constant);
    }

    /** The constant among the values whose name is stored under the key, else the default. */
    @Nullable
    public static Object readValue(@NotNull PropertyReader2 reader, @NotNull String key, @Nullable Object defaultValue, @NotNull Collection values) {
        final String name = reader.readString(key, null);
        if (name == null) {
            return defaultValue;
        }
        // The first match wins when two values share a name; null values are skipped.
        for (Iterator i = values.iterator(); i.hasNext();) {
            final Object value = i.next();
            if (value != null && name.equals(value.toString())) {
                return value;
            }
        }
        return defaultValue;
    }

    @Nullable
    public static Object readEnum(@NotNull PropertyReader2 reader, @NotNull String key, @Nullable Object defaultValue, @NotNull Collection values) {
        return readValue(reader, key, defaultValue, values);
    }

    /** As readValue, with the constants taken from the public static fields of the class. */
    @Nullable
    public static Object read(@NotNull PropertyReader2 reader, @NotNull String key, @Nullable Object defaultValue, @NotNull Class type) {
        final List values = new ArrayList();
        // getFields yields only public fields, inherited ones included. Static fields of the
        // class's own type or a subtype are the only candidates, since get(null) needs a static
        // field.
        for (Field field : type.getFields()) {
            if (Modifier.isStatic(field.getModifiers()) && type.isAssignableFrom(field.getType())) {
                try {
                    // A field holding null is added but never matches in readValue.
                    values.add(field.get(null));
                } catch (IllegalAccessException e) {
                    // a field that cannot be read is no candidate
                }
            }
        }
        return readValue(reader, key, defaultValue, values);
    }

    // ---------- lists ----------

    public static void writeList(@NotNull PropertyWriter writer, @NotNull String key, @NotNull Collection values) throws PersistenceException {
        writer.writeList(key, values);
    }

    public static void readList(@NotNull PropertyReader2 reader, @NotNull String key, @NotNull Collection target) throws PersistenceException {
        reader.readList(key, target);
    }
}

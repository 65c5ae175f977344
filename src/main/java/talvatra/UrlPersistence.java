package talvatra;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** Writes and reads a repository URL as a settings value in its encoded form. */
public final class UrlPersistence {

    private UrlPersistence() {
    }

    /** Writes the URL under key; null writes no value. */
    public static void write(@NotNull PropertyWriter writer, @NotNull String key, @Nullable SvnUrl url) {
        // The encoded form is what read hands back to SvnUrl.parse.
        writer.writeString(key, url != null ? url.toEncodedString() : null);
    }

    /** The URL stored under key; the fallback when there is none or it cannot be parsed. */
    @Nullable
    public static SvnUrl read(@NotNull PropertyReader2 reader, @NotNull String key, @Nullable SvnUrl fallback) throws PersistenceException {
        // A missing key reads as null and so gives the fallback.
        String stored = reader.readString(key, null);
        if (stored == null) {
            return fallback;
        }
        try {
            return SvnUrl.parse(stored);
        } catch (ConflictException e) {
            return fallback;
        }
    }
}

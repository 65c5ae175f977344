package talvatra;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** Reads a repository URL stored as its encoded string in persisted settings. */
public final class SvnUrlSerializer {
    private SvnUrlSerializer() {
    }

    /** The URL stored under the key, or the default when none is stored; a stored text that is no valid URL fails the read. */
    @Nullable
    public static SvnUrl read(@NotNull PropertyReader2 reader, @NotNull String key, @Nullable SvnUrl defaultValue) throws PersistenceException {
        final String text = reader.getString(key, null);
        if (text == null) {
            return defaultValue;
        }
        try {
            return SvnUrl.parse(text);
        } catch (ConflictException ex) {
            // A bad value fails the read instead of falling back to the default; the message names
            // the key and the text.
            throw new PersistenceException("invalid URL stored under " + key + ": " + text, ex);
        }
    }
}

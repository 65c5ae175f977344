package talvatra;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** Stores repository URLs in settings as their encoded text. */
public final class SvnUrlStorage {
    private static final Logger LOG = LoggerFactory.getLogger("talvatra.settings");

    private SvnUrlStorage() {
    }

    /** Writes the URL under the key; a null URL is written as no value. */
    public static void write(@NotNull PropertyWriter writer, @NotNull String key, @Nullable SvnUrl url) {
        // Stored in encoded form, which read turns back into a URL through SvnUrl.parse.
        writer.writeString(key, url != null ? url.toEncodedString() : null);
    }

    /** Reads the URL under the key; a missing or unreadable value gives the default. */
    @Nullable
    public static SvnUrl read(@NotNull PropertyReader2 reader, @NotNull String key, @Nullable SvnUrl defaultValue) {
        String text = reader.readString(key, null);
        if (text == null) {
            return defaultValue;
        }
        try {
            return SvnUrl.parse(text);
        } catch (ConflictException e) {
            // A bad stored value is logged and replaced by the default, so the settings still
            // load; SvnUrlSerializer.read fails instead.
            LOG.warn("Ignoring the invalid URL '" + text + "' stored as " + key + ": " + e.getMessage());
            return defaultValue;
        }
    }
}

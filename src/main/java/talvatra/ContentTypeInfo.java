package talvatra;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** The content type of a file from its svn:mime-type property: the MIME type and, if given, its charset. */
public final class ContentTypeInfo implements Source {
    private final String mimeType;
    private final String encoding;

    public ContentTypeInfo(@NotNull String mimeType, @Nullable String encoding) {
        this.mimeType = mimeType;
        // The encoding may be null when the MIME type names no charset.
        this.encoding = encoding;
    }

    /**
     * The charset of the MIME type, or null when the type names none.
     */
    @Override
    @Nullable
    public String getEncoding() {
        return encoding;
    }

    @Override
    public String toString() {
        // E.g. "text/plain" with "UTF-8" gives "text/plain; charset=UTF-8"; without an encoding,
        // only the MIME type.
        return encoding != null ? mimeType + "; charset=" + encoding : mimeType;
    }
}

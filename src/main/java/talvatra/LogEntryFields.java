package talvatra;

import java.nio.charset.StandardCharsets;
import java.text.ParseException;
import java.util.Date;
import java.util.Map;

import org.apache.subversion.javahl.types.LogDate;
import org.jetbrains.annotations.Nullable;

/** The author, message and date of a revision, read from its revision properties (svn:author, svn:log, svn:date). */
public final class LogEntryFields {

    private static final String AUTHOR = "svn:author";
    private static final String LOG = "svn:log";
    private static final String DATE = "svn:date";

    private final String author;
    private final String message;
    private final Date date;

    /** Reads the fields; a missing map or property leaves the field null. */
    public LogEntryFields(@Nullable Map revisionProperties) {
        // Each field is looked up by its own key; any other properties in the map are ignored.
        author = revisionProperties != null ? text(revisionProperties.get(AUTHOR)) : null;
        message = revisionProperties != null ? text(revisionProperties.get(LOG)) : null;
        date = revisionProperties != null ? parseDate(text(revisionProperties.get(DATE))) : null;
    }

    @Nullable
    public String getAuthor() {
        return author;
    }

    @Nullable
    public String getMessage() {
        return message;
    }

    @Nullable
    public Date getDate() {
        return date;
    }

    /** Property values come as UTF-8 bytes from the repository, or as strings from the cache. */
    @Nullable
    private static String text(@Nullable Object value) {
        if (value instanceof byte[]) {
            // Decoded as UTF-8 whatever the platform's default charset is, so non-ASCII authors
            // and messages survive.
            return new String((byte[]) value, StandardCharsets.UTF_8);
        }
        // Any other value is taken by its toString.
        return value != null ? value.toString() : null;
    }

    @Nullable
    private static Date parseDate(@Nullable String value) {
        // A missing, empty or unparsable date gives null rather than an exception, like a missing
        // author or message.
        if (value == null || value.isEmpty()) {
            return null;
        }
        try {
            return new LogDate(value).getDate();
        } catch (ParseException e) {
            return null;
        }
    }
}

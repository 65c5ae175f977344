package talvatra;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** The bugtraq:* properties of a directory, which link commit messages to a bug tracker. The log regex property holds one expression, or two lines: the first finds the part of a message that names bugs, the second the bug ids within it. */
public final class BugtraqValues implements BugtraqSettings {
    private static final String PREFIX = "bugtraq:";
    static final String URL = "bugtraq:url";
    static final String LOG_REGEX = "bugtraq:logregex";
    static final String MESSAGE = "bugtraq:message";
    static final String LABEL = "bugtraq:label";
    static final String NUMBER = "bugtraq:number";
    static final String WARN_IF_NO_ISSUE = "bugtraq:warnifnoissue";
    static final String APPEND = "bugtraq:append";
    /**
     * This order is the order toList writes the properties in.
     */
    private static final String[] NAMES = {URL, LOG_REGEX, MESSAGE, LABEL, NUMBER, WARN_IF_NO_ISSUE, APPEND};

    /** Property name to text value, for the bugtraq properties that are set. */
    private final Map values;

    private BugtraqValues(@NotNull Map values) {
        this.values = values;
    }

    /** The bugtraq values among the properties (PropertyValue items); other properties are passed over. */
    @NotNull
    public static BugtraqValues fromList(@NotNull List properties) {
        // Keeps the input order. A name given twice keeps its first position but the later text.
        Map values = new LinkedHashMap();
        for (Iterator it = properties.iterator(); it.hasNext();) {
            // Anything other than a PropertyValue in the list throws ClassCastException.
            PropertyValue property = (PropertyValue) it.next();
            String text = property.getUtf8Text();
            // Any bugtraq: name is kept, even one not in NAMES, but toList writes only NAMES.
            // Properties without text are passed over.
            if (property.getName().startsWith(PREFIX) && text != null) {
                values.put(property.getName(), text);
            }
        }
        return new BugtraqValues(values);
    }

    /** All bugtraq properties as PropertyValue items, the unset ones with no value so that writing them removes them. */
    @NotNull
    public static List toList(@NotNull BugtraqValues bugtraq) {
        List properties = new ArrayList();
        for (int i = 0; i < NAMES.length; i++) {
            String text = (String) bugtraq.values.get(NAMES[i]);
            // A null value for an unset property, so writing the list removes it.
            properties.add(PropertyValue.create(NAMES[i], text != null ? PropertyValue.fromName(text) : null));
        }
        return properties;
    }

    /** The URL of a bug, with %BUGID% where its id goes. */
    @Override
    @Nullable
    public String getUrl() {
        return (String) values.get(URL);
    }

    /** The log regex property as it is set, one or two lines. */
    @Override
    @Nullable
    public String getLogRegex() {
        return (String) values.get(LOG_REGEX);
    }

    /** The expression that finds bug ids: the second line of the log regex, or its only line. */
    @Nullable
    public String getBugIdRegex() {
        String[] lines = regexLines();
        // Lines "A" and "B" give B here and A as the filter. A single line "B" gives B and no
        // filter. Lines beyond the second are ignored.
        return lines.length > 1 ? lines[1] : lines.length == 1 ? lines[0] : null;
    }

    /** The expression that finds the parts of a message naming bugs: the first line of a two-line log regex. */
    @Override
    @Nullable
    public String getMessageFilter() {
        String[] lines = regexLines();
        return lines.length > 1 ? lines[0] : null;
    }

    @Override
    @Nullable
    public String getBugIdPattern() {
        return getBugIdRegex();
    }

    /** Whether bug ids are numbers only (bugtraq:number, true unless set to false). */
    @Override
    public boolean isNumericOnly() {
        return isNumeric();
    }

    @Override
    public boolean isNumeric() {
        String number = (String) values.get(NUMBER);
        // Only "false" (any case, surrounding spaces ignored) turns this off; "no" or "0" leave it
        // true.
        return number == null || !"false".equalsIgnoreCase(number.trim());
    }

    /** The label of the bug id field of the commit dialog, or null for the default label. */
    @Override
    @Nullable
    public String getLabel() {
        return (String) values.get(LABEL);
    }

    /** The line added to a commit message for its bug id, with %BUGID% where the id goes. */
    @Override
    @Nullable
    public String getMessageFormat() {
        return (String) values.get(MESSAGE);
    }

    /** Whether a commit without a bug id is warned about (bugtraq:warnifnoissue, false unless set to true). */
    @Override
    public boolean isRequired() {
        String warn = (String) values.get(WARN_IF_NO_ISSUE);
        // Only "true" (any case, surrounding spaces ignored) turns this on.
        return warn != null && "true".equalsIgnoreCase(warn.trim());
    }

    /** Whether the bug line goes after the message (bugtraq:append, true unless set to false). */
    @Override
    public boolean isAppended() {
        String append = (String) values.get(APPEND);
        return append == null || !"false".equalsIgnoreCase(append.trim());
    }

    @Override
    public String toString() {
        return values.toString();
    }

    /** The non-empty lines of the log regex; none when it is not set. */
    private String[] regexLines() {
        String regex = (String) values.get(LOG_REGEX);
        if (regex == null) {
            return new String[0];
        }
        List lines = new ArrayList();
        // Splits at CRLF, CR or LF and drops blank lines, so "A\n\nB" counts as two lines. A value
        // of blank lines only gives none.
        String[] parts = regex.split("\r\n|\r|\n");
        for (int i = 0; i < parts.length; i++) {
            if (!parts[i].trim().isEmpty()) {
                lines.add(parts[i].trim());
            }
        }
        return (String[]) lines.toArray(new String[0]);
    }
}

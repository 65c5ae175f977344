package talvatra;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.Supplier;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A bugtraq:url that points at a JIRA server, such as "https://host/jira/browse/PROJ-%BUGID%":
 * the server's base URL and the project keys its issue links name.
 */
public final class BugtraqUrl {
    private static final String BUG_ID = "%BUGID%";
    private static final String BROWSE = "/browse/";
    /**
     * A key is a capital letter, then capitals, digits or underscores, directly before "-%BUGID%".
     * "PROJ-%BUGID%" gives PROJ; "proj-%BUGID%" gives no key.
     */
    private static final Pattern PROJECT_KEY = Pattern.compile("([A-Z][A-Z0-9_]*)-" + Pattern.quote(BUG_ID));

    @NotNull
    private final String url;
    @Nullable
    private final String baseUrl;
    @NotNull
    private final List projectKeys;

    private BugtraqUrl(@NotNull String url, @Nullable String baseUrl, @NotNull List projectKeys) {
        this.url = url;
        this.baseUrl = baseUrl;
        this.projectKeys = projectKeys;
    }

    /**
     * Parses the property value; the supplier gives null when it holds no %BUGID% placeholder, and
     * else the parsed URL. A value without project key gives the default key, if any.
     */
    @NotNull
    public static Supplier parse(@Nullable String value, @Nullable String defaultProjectKey) {
        if (value == null || !value.contains(BUG_ID)) {
            // Callers always get a supplier, never null itself.
            return () -> null;
        }
        String trimmed = value.trim();
        int browse = trimmed.indexOf(BROWSE);
        String baseUrl = browse > 0 ? trimmed.substring(0, browse) : null;
        List keys = new ArrayList();
        Matcher matcher = PROJECT_KEY.matcher(trimmed);
        while (matcher.find()) {
            // Each key is kept once, in the order it first appears.
            if (!keys.contains(matcher.group(1))) {
                keys.add(matcher.group(1));
            }
        }
        // The default key is used only when the URL names no key.
        if (keys.isEmpty() && defaultProjectKey != null) {
            keys.add(defaultProjectKey);
        }
        // Unmodifiable, so getProjectKeys can hand out the list itself.
        BugtraqUrl parsed = new BugtraqUrl(trimmed, baseUrl, Collections.unmodifiableList(keys));
        return () -> parsed;
    }

    /** The URL of the JIRA server, or null when the URL has no "/browse/" part. */
    @Nullable
    public String getBaseUrl() {
        return baseUrl;
    }

    /** The project keys the issue links name, in order. */
    @NotNull
    public List getProjectKeys() {
        return projectKeys;
    }

    @Override
    public String toString() {
        return url;
    }
}

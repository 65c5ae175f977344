package talvatra;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** Facts of the running system, and the program's settings read by key from the Java system properties. */
public final class Constants {
    public static final String LINE_SEPARATOR = System.lineSeparator();
    /** Matches one line break of any platform: CR LF, CR or LF. */
    public static final String LINE_BREAKS = "\r\n|\r|\n";
    /** Put between the items copied to the clipboard, one item a line. */
    public static final String SEPARATOR = LINE_SEPARATOR;
    public static final String separator = SEPARATOR;
    /**
     * An empty string when unset, so callers can call string methods without a null check.
     */
    public static final String OS_NAME = System.getProperty("os.name", "");
    public static final String OS_VERSION = System.getProperty("os.version", "");
    public static final String USER_HOME = System.getProperty("user.home", "");

    private Constants() {
    }

    /** The setting of the given key, or null when it is not set. */
    @Nullable
    public static String getSetting(@NotNull String key) {
        return System.getProperty(key);
    }

    @NotNull
    public static String getProperty(@NotNull String key, @NotNull String defaultValue) {
        // The default applies only when the key is unset; an empty value is returned as it is.
        return System.getProperty(key, defaultValue);
    }

    @NotNull
    public static String get(@NotNull String key, @NotNull String defaultValue) {
        return getProperty(key, defaultValue);
    }

    /** The setting as a flag: "true" or "false", in any case; anything else takes the default. */
    public static boolean getBoolean(@NotNull String key, boolean defaultValue) {
        String value = getSetting(key);
        if (value == null) {
            return defaultValue;
        }
        value = value.trim();
        // Trimmed and case-blind: " TRUE " gives true, while "yes" or "1" gives the default.
        if (value.equalsIgnoreCase("true")) {
            return true;
        }
        if (value.equalsIgnoreCase("false")) {
            return false;
        }
        return defaultValue;
    }

    /** The setting as a number, held within min and max; one that is no number takes the default. */
    public static int getInt(@NotNull String key, int min, int max, int defaultValue) {
        String value = getSetting(key);
        if (value == null) {
            return defaultValue;
        }
        try {
            // Out-of-range numbers are clamped, not rejected: with min 1 and max 600, "0" gives 1,
            // "9999" gives 600 and " 45 " gives 45. "abc" or a number beyond int range gives the
            // default.
            return Math.max(min, Math.min(max, Integer.parseInt(value.trim())));
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }
}

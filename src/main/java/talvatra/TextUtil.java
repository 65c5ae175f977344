package talvatra;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** The text helpers of {@link StringUtils}, with trimming, paths and display titles. */
public final class TextUtil extends StringUtils {
    private TextUtil() {
    }

    /** The text without surrounding white space; null becomes empty. */
    @NotNull
    public static String trim(@Nullable String text) {
        return text == null ? "" : text.trim();
    }

    /** The trimmed text, or null when nothing is left. */
    @Nullable
    public static String trimToNull(@Nullable String text) {
        // Both null and text of only white space give null.
        return nullIfEmpty(trim(text));
    }

    /** A relative path with forward slashes, no doubled and no leading or trailing slash; null becomes empty. */
    @NotNull
    public static String normalizePath(@Nullable String path) {
        if (path == null) {
            return "";
        }
        String result = path.trim().replace('\\', '/');
        // A loop, since one pass over "///" leaves "//". For example "\\a\\\\b/" becomes "/a//b/",
        // then "/a/b/", and finally "a/b".
        while (result.contains("//")) {
            result = result.replace("//", "/");
        }
        // With doubled slashes gone, at most one slash is left at either end.
        if (result.startsWith("/")) {
            result = result.substring(1);
        }
        if (result.endsWith("/")) {
            result = result.substring(0, result.length() - 1);
        }
        return result;
    }

    /** A title as it is shown: translated. */
    @NotNull
    public static String toDisplayTitle(@NotNull String title) {
        return Localizer.localize(title);
    }
}

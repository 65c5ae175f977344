package talvatra;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.regex.Pattern;

import org.jetbrains.annotations.NotNull;

/** The merge tools of the settings, each for the file names that match its wildcard pattern ('*' any text, '?' one character); the first match wins, and unmatched files get the built-in tool. */
public final class MergeToolRegistry {

    private final Map tools;

    /** Wildcard pattern to MergeToolConfig, in the order they are tried. */
    public MergeToolRegistry(@NotNull Map tools) {
        // Copied into a LinkedHashMap, so the map's iteration order becomes the order of trying,
        // and later changes to the caller's map have no effect.
        this.tools = new LinkedHashMap(tools);
    }

    /** The tool for a file name or path; only the last segment of a path is matched. */
    @NotNull
    public MergeToolConfig getToolFor(@NotNull String path) {
        // Both separators are handled; for example, "a\\b/c.txt" gives "c.txt", and a name without
        // a separator is used whole, since -1 + 1 is 0.
        int slash = Math.max(path.lastIndexOf('/'), path.lastIndexOf('\\'));
        String name = path.substring(slash + 1);
        for (Iterator iterator = tools.entrySet().iterator(); iterator.hasNext();) {
            Map.Entry entry = (Map.Entry) iterator.next();
            if (matches((String) entry.getKey(), name)) {
                return (MergeToolConfig) entry.getValue();
            }
        }
        return MergeToolConfig.BUILT_IN;
    }

    private static boolean matches(String pattern, String name) {
        StringBuilder regex = new StringBuilder();
        for (int i = 0; i < pattern.length(); i++) {
            char c = pattern.charAt(i);
            if (c == '*') {
                regex.append(".*");
            } else if (c == '?') {
                regex.append('.');
            } else {
                // Every other character is quoted, so characters like '.' or '[' match literally.
                regex.append(Pattern.quote(String.valueOf(c)));
            }
        }
        // The match is case-insensitive and must cover the whole name; for example, "*.TXT"
        // matches "notes.txt" but not "notes.txt.bak".
        return Pattern.compile(regex.toString(), Pattern.CASE_INSENSITIVE).matcher(name).matches();
    }
}

package talvatra;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import org.jetbrains.annotations.NotNull;

/**
 * Reads svn:mergeinfo text: one merge source per line, a repository path, a colon and its
 * revision ranges ("/branches/b1:10-12,15*").
 */
public final class MergeInfoParser {

    private MergeInfoParser() {
    }

    /**
     * Checks the text; a line that is no merge-info line gives a ConflictException that names it.
     * Blank lines are allowed.
     */
    public static void parse(@NotNull String text) throws ConflictException {
        // i + 1 gives the 1-based line number that errors name, and blank lines still count.
        String[] lines = text.split("\n", -1);
        for (int i = 0; i < lines.length; i++) {
            String line = lines[i].trim();
            if (!line.isEmpty()) {
                sourcePath(line, i + 1);
            }
        }
    }

    /** The URLs of the merge sources, below the repository root, in the order the text names them, each once. */
    @NotNull
    public static List parse(@NotNull SvnUrl repositoryRoot, @NotNull String text) throws ConflictException {
        // Repeated sources are dropped, and each keeps the place where it first appears.
        Set urls = new LinkedHashSet();
        String[] lines = text.split("\n", -1);
        for (int i = 0; i < lines.length; i++) {
            String line = lines[i].trim();
            if (!line.isEmpty()) {
                urls.add(repositoryRoot.appendPath(RepoPath.parse(sourcePath(line, i + 1))));
            }
        }
        return new ArrayList(urls);
    }

    /** Like parse, with the URLs in the order of their text. */
    @NotNull
    public static List parseSorted(@NotNull SvnUrl repositoryRoot, @NotNull String text) throws ConflictException {
        List urls = parse(repositoryRoot, text);
        urls.sort(UrlComparator.INSTANCE);
        return urls;
    }

    /** The source path of a non-blank line, after checking its revision ranges. */
    private static String sourcePath(String line, int number) {
        // The last colon splits the line, so a path that contains a colon still parses. A colon at
        // index 0 would leave an empty path.
        int colon = line.lastIndexOf(':');
        if (colon <= 0) {
            throw error(number, "missing ':' between path and revision ranges", line);
        }
        String path = line.substring(0, colon).trim();
        if (!path.startsWith("/")) {
            throw error(number, "the path must start with '/'", line);
        }
        String ranges = line.substring(colon + 1).trim();
        if (ranges.isEmpty()) {
            throw error(number, "no revision ranges", line);
        }
        // The -1 limit keeps empty pieces, so "3,,5" or a trailing comma fails as a range instead
        // of being dropped.
        for (String range : ranges.split(",", -1)) {
            checkRange(range.trim(), number, line);
        }
        return path;
    }

    private static void checkRange(String range, int number, String line) {
        // A trailing '*' marks a non-inheritable range, and only the numbers before it are
        // checked. For "10-12*", 10 and 12 are checked.
        String body = range.endsWith("*") ? range.substring(0, range.length() - 1) : range;
        int dash = body.indexOf('-');
        long from = revision(dash < 0 ? body : body.substring(0, dash), number, line);
        if (dash >= 0) {
            long to = revision(body.substring(dash + 1), number, line);
            // A range must rise strictly: "5-5" and "7-3" fail, while a single "5" passes.
            if (to <= from) {
                throw error(number, "the range '" + range + "' does not ascend", line);
            }
        }
    }

    private static long revision(String text, int number, String line) {
        if (text.isEmpty() || !text.chars().allMatch(Character::isDigit)) {
            throw error(number, "'" + text + "' is no revision number", line);
        }
        // Digit strings too long for a long, such as twenty nines, still fail here.
        try {
            return Long.parseLong(text);
        } catch (NumberFormatException e) {
            throw error(number, "'" + text + "' is no revision number", line);
        }
    }

    private static ConflictException error(int number, String problem, String line) {
        return new ConflictException("Line " + number + ": " + problem + ": " + line);
    }
}

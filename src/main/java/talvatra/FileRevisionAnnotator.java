package talvatra;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.subversion.javahl.ISVNRemote;
import org.jetbrains.annotations.NotNull;

/** Annotates a file locally from the full contents of its revisions, given oldest first: each line keeps the revision it first appeared in as long as later revisions leave it unchanged. With ignoreEol lines that differ only in their line ends count as unchanged. */
final class FileRevisionAnnotator {
    /** Above this many compared line pairs the changed middle part is taken as all new. */
    private static final long MAX_COMPARISONS = 4000000L;

    private final SvnUrl repositoryUrl;
    private final boolean ignoreEol;
    private final Map entries = new HashMap();
    private final AnnotationSet result = new AnnotationSet(false);
    private List previousLines = new ArrayList();
    private List previousOrigins = new ArrayList();

    FileRevisionAnnotator(@NotNull SvnUrl repositoryUrl, boolean ignoreEol) {
        this.repositoryUrl = repositoryUrl;
        this.ignoreEol = ignoreEol;
    }

    /** The entry of a file revision the repository reported; its path is taken below the repository root. */
    @NotNull
    RevisionEntry createEntry(@NotNull ISVNRemote.FileRevision fileRevision) {
        // Entries are keyed by the boxed long revision, so addRevision finds them only through the
        // same long.
        RepoPath path = RepoPath.parse(fileRevision.getPath());
        LogEntry fields = new LogEntry(null, fileRevision.getRevision(), fileRevision.getRevisionProperties(), false);
        RevisionEntry entry = new RevisionEntry(new LockInfo(repositoryUrl.appendPath(path), fileRevision.getRevision()), path,
                fields.getAuthor(), fields.getDate(), fields.getMessage(), null);
        entries.put(fileRevision.getRevision(), entry);
        return entry;
    }

    /** Annotates the content of the next revision against the one added before. */
    void addRevision(long revision, @NotNull byte[] content) {
        RevisionEntry entry = (RevisionEntry) entries.get(revision);
        // createEntry must have run for the revision first.
        Preconditions.checkNotNull(entry);
        // Decoded as UTF-8; malformed bytes become replacement characters instead of failing.
        List lines = splitLines(new String(content, StandardCharsets.UTF_8));
        // Compared with the revision added before, so revisions must come oldest first; the first
        // one has no earlier lines, and all its lines are new.
        List origins = matchOrigins(lines, entry);
        AnnotationWriter writer = result.startRevision(entry);
        for (int i = 0; i < lines.size(); i++) {
            // Lines keep their line ends for comparison; the writer gets them without.
            writer.addLine((RevisionEntry) origins.get(i), stripEol((String) lines.get(i)));
        }
        // Kept for the next revision, which is matched against these lines.
        previousLines = lines;
        previousOrigins = origins;
    }

    @NotNull
    AnnotationSet getResult() {
        result.finish();
        return result;
    }

    /** The origin of each line: that of the matching earlier line, else the new revision. */
    private List matchOrigins(List lines, RevisionEntry entry) {
        int oldCount = previousLines.size();
        int newCount = lines.size();
        int prefix = 0;
        while (prefix < oldCount && prefix < newCount && same(previousLines.get(prefix), lines.get(prefix))) {
            prefix++;
        }
        int suffix = 0;
        // The suffix is capped so it cannot reuse prefix lines: old [x] against new [x, x] gives
        // prefix 1, suffix 0, and one new middle line.
        while (suffix < oldCount - prefix && suffix < newCount - prefix
                && same(previousLines.get(oldCount - 1 - suffix), lines.get(newCount - 1 - suffix))) {
            suffix++;
        }
        List origins = new ArrayList(newCount);
        for (int i = 0; i < prefix; i++) {
            origins.add(previousOrigins.get(i));
        }
        int oldMiddle = oldCount - prefix - suffix;
        int newMiddle = newCount - prefix - suffix;
        Object[] middle = new Object[newMiddle];
        // Multiplied as long so large line counts such as 70,000 by 70,000 do not overflow int.
        if ((long) oldMiddle * newMiddle <= MAX_COMPARISONS) {
            // Longest common subsequence of the changed middle parts.
            int[][] common = new int[oldMiddle + 1][newMiddle + 1];
            for (int i = oldMiddle - 1; i >= 0; i--) {
                for (int j = newMiddle - 1; j >= 0; j--) {
                    common[i][j] = same(previousLines.get(prefix + i), lines.get(prefix + j))
                            ? common[i + 1][j + 1] + 1 : Math.max(common[i + 1][j], common[i][j + 1]);
                }
            }
            int i = 0;
            int j = 0;
            while (i < oldMiddle && j < newMiddle) {
                if (same(previousLines.get(prefix + i), lines.get(prefix + j))) {
                    middle[j++] = previousOrigins.get(prefix + i++);
                } else if (common[i + 1][j] >= common[i][j + 1]) {
                    i++;
                } else {
                    j++;
                }
            }
        }
        // Unmatched middle lines, and the whole middle past the limit, belong to the new revision.
        for (int j = 0; j < newMiddle; j++) {
            origins.add(middle[j] != null ? middle[j] : entry);
        }
        for (int i = 0; i < suffix; i++) {
            origins.add(previousOrigins.get(oldCount - suffix + i));
        }
        return origins;
    }

    private boolean same(Object oldLine, Object newLine) {
        // With ignoreEol "a\n", "a\r\n" and a final "a" without a line end are the same line.
        return ignoreEol ? stripEol((String) oldLine).equals(stripEol((String) newLine)) : oldLine.equals(newLine);
    }

    /** The lines of the text, each with its line end. */
    private static List splitLines(String text) {
        List lines = new ArrayList();
        int start = 0;
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            // "\n" and a lone "\r" end a line; an "\r" before "\n" does not, so "a\r\nb\rc" gives
            // "a\r\n", "b\r", "c".
            if (c == '\n' || c == '\r' && (i + 1 == text.length() || text.charAt(i + 1) != '\n')) {
                lines.add(text.substring(start, i + 1));
                start = i + 1;
            }
        }
        // A last line without a line end is kept; empty text gives no lines.
        if (start < text.length()) {
            lines.add(text.substring(start));
        }
        return lines;
    }

    private static String stripEol(String line) {
        int end = line.length();
        // Removes every trailing CR and LF, so "a\r\n" becomes "a".
        while (end > 0 && (line.charAt(end - 1) == '\n' || line.charAt(end - 1) == '\r')) {
            end--;
        }
        return line.substring(0, end);
    }
}

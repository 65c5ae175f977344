package talvatra;

import java.util.HashMap;
import java.util.Map;

import org.apache.subversion.javahl.callback.BlameCallback;
import org.jetbrains.annotations.NotNull;

/** Writes the lines Subversion's blame reports, each with the revision that last changed it. A line that came in through a merge names the merged revision as its merge source, and the branch path of each merged revision is noted in the branch copy info. */
final class BlameHandler implements BlameCallback {
    private final Map branchCopyInfo;
    private final SvnUrl fileUrl;
    private final AnnotationWriter writer;
    private final Map entries = new HashMap();

    BlameHandler(@NotNull Map branchCopyInfo, @NotNull SvnUrl fileUrl, @NotNull AnnotationWriter writer) {
        this.branchCopyInfo = branchCopyInfo;
        this.fileUrl = fileUrl;
        this.writer = writer;
    }

    @Override
    public void singleLine(long lineNum, long revision, Map<String, byte[]> revisionProperties, long mergedRevision, Map<String, byte[]> mergedRevisionProperties, String mergedPath, String line, boolean localChange) {
        // A merged revision counts only when it is not negative and differs from the line's own
        // revision.
        boolean merged = mergedRevision >= 0L && mergedRevision != revision;
        // Stored under the merged revision number as text; a later line of the same merged
        // revision overwrites it.
        if (merged && mergedPath != null) {
            branchCopyInfo.put(String.valueOf(mergedRevision), mergedPath);
        }
        // Keyed by both numbers, since the same revision may carry lines of several merges.
        String key = revision + ":" + (merged ? mergedRevision : -1L);
        // Lines sharing a key share one entry, so author, date and message are read once. Revision
        // 12 alone keys "12:-1"; revision 12 merged from 9 keys "12:9".
        RevisionEntry entry = (RevisionEntry) entries.get(key);
        if (entry == null) {
            LogEntry fields = new LogEntry(null, revision, revisionProperties, false);
            // A negative revision gets no LockInfo of its own.
            entry = new RevisionEntry(revision >= 0L ? new LockInfo(fileUrl, revision) : null,
                    merged && mergedPath != null ? RepoPath.parse(mergedPath) : null,
                    fields.getAuthor(), fields.getDate(), fields.getMessage(),
                    merged ? new LockInfo(fileUrl, mergedRevision) : null);
            entries.put(key, entry);
        }
        // Every line is written, whether its entry is new or reused.
        writer.addLine(entry, line);
    }
}

package talvatra;

import java.util.Map;
import java.util.Set;

import org.apache.subversion.javahl.callback.LogMessageCallback;
import org.apache.subversion.javahl.types.ChangePath;
import org.jetbrains.annotations.NotNull;

/** Keeps the first revision a log reports for a file, with its author, date and message, in the holder's first slot. */
final class FirstRevisionHandler implements LogMessageCallback {
    private final RevisionEntry[] holder;
    private final SvnUrl fileUrl;

    FirstRevisionHandler(@NotNull RevisionEntry[] holder, @NotNull SvnUrl fileUrl) {
        this.holder = holder;
        this.fileUrl = fileUrl;
    }

    @Override
    public void singleMessage(Set<ChangePath> changedPaths, long revision, Map<String, byte[]> revisionProperties, boolean hasChildren) {
        // Revision -1 closes the children of a merged revision and carries no entry.
        if (holder[0] != null || revision < 0L) {
            return;
        }
        // No changed paths are passed on; only the revision properties supply the author, date and
        // message.
        LogEntry fields = new LogEntry(null, revision, revisionProperties, false);
        holder[0] = new RevisionEntry(new LockInfo(fileUrl, revision), null, fields.getAuthor(), fields.getDate(), fields.getMessage(), null);
    }
}

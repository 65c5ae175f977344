package talvatra;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * One log entry as handed down a chain of log handlers. Revision -1 without a date marks the end
 * of the children of the entry opened before.
 */
public class EntryEvent implements VisitTarget {

    private final LogEntry entry;

    public EntryEvent(@NotNull LogEntry entry) {
        this.entry = entry;
    }

    @NotNull
    public LogEntry getLogEntry() {
        return entry;
    }

    @Override
    public long getRevision() {
        // An end marker reports -1 here.
        return entry.getRevision().longValue();
    }

    @Override
    @Nullable
    public Date getDate() {
        // Null for an end marker. This is what sets it apart from an ordinary entry.
        return entry.getDate();
    }

    /** Whether merged revisions follow as children of this one. */
    @Override
    public boolean hasChildren() {
        return entry.isChildrenChanged();
    }

    @Override
    public String getAuthor() {
        return entry.getAuthor();
    }

    @Override
    public String getMessage() {
        return entry.getMessage();
    }

    @Override
    @NotNull
    public List getChangedPaths() {
        // A copy, so a handler can change the list without changing the log entry.
        return new ArrayList(entry.getChangedPaths());
    }
}
